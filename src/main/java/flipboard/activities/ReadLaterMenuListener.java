/*
 * Menu click handler for read-later: when the current user has a first account name it shares the
 * item as a comment right away, otherwise it builds a login prompt whose confirm listener,
 * ReadLaterLoginDialog, stores the item as pending and opens ReadLaterActivity.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class ReadLaterMenuListener implements MenuItem.OnMenuItemClickListener {

    final FeedActivity activity;
	final Section section;
	final FeedItem2 feedItem;
	final FlipboardActivity context;

    ReadLaterMenuListener(FeedActivity activity, Section section, FeedItem2 feedItem, FlipboardActivity context) {
        this.activity = activity;
        this.section = section;
        this.feedItem = feedItem;
        this.context = context;
    }

    public boolean onMenuItemClick(MenuItem item) {
        // Any item left pending from an earlier attempt is dropped first; only the login path sets
        // it again, so a direct share never leaves a stale pending item.
        activity.currentItem = null;
        if (activity.service.getCurrentUser().getFirstAccountName() != null) {
            SocialHelper.shareAsComment(section, feedItem, activity);
        } else {
            AlertDialogFragment dialog = new AlertDialogFragment();
            dialog.setTitle(StringIds.readLaterLoginTitle);
            dialog.setMessage(StringIds.readLaterLoginMessage);
            dialog.setNegativeText(StringIds.cancel_button);
            dialog.setPositiveText(StringIds.readLaterLoginButton);
            dialog.setListener(new ReadLaterLoginDialog(this));
            dialog.show(context.getSupportFragmentManager(), "read_later");
        }
        return true;
    }
}
