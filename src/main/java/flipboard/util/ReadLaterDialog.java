/*
 * Dialog choice handler for read later. It clears the activity's currentItem first. If the current
 * user has a first account name, the item is shared as a comment right away. Otherwise, if the
 * activity is resumed, a login prompt is shown, and ReadLaterLoginOption puts the item back into
 * currentItem before starting the login screen.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.model.FeedItem2;
import flipboard.service.Section;

final class ReadLaterDialog extends DialogListenerDelegate {
    final FlipboardActivity activity;
    final Section section;
    final FeedItem2 item;

    ReadLaterDialog(FlipboardActivity flipboardActivity, Section section, FeedItem2 feedItem) {
        this.activity = flipboardActivity;
        this.section = section;
        this.item = feedItem;
    }


    @Override
    public final void onChoice(android.support.v4.app.DialogFragment dialog, int i) {
        // Cleared on every choice; only the login path sets it again.
        activity.currentItem = null;
        if (SocialHelper.manager.getCurrentUser().getFirstAccountName() != null) {
            SocialHelper.shareAsComment(this.section, this.item, this.activity);
        } else if (activity.isResumed()) {
            AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
            alertDialogFragment.setTitle(StringIds.readLaterLoginTitle);
            alertDialogFragment.setMessage(StringIds.readLaterLoginMessage);
            alertDialogFragment.setNegativeText(StringIds.cancel_button);
            alertDialogFragment.setPositiveText(StringIds.readLaterLoginButton);
            alertDialogFragment.setListener(new ReadLaterLoginOption(this));
            alertDialogFragment.show(this.activity.getSupportFragmentManager(), "read_later");
        }
    }
}
