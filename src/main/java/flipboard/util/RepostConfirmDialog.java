/*
 * Dialog choice handler that sends a remove-from-magazine request and removes the item from the
 * local section at once, without waiting for the result. In a FeedActivity it then posts a
 * UI-thread removal from the feed.
 */
package flipboard.util;

import flipboard.activities.FeedActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.model.FeedItem2;
import flipboard.service.Section;

final class RepostConfirmDialog extends DialogListenerDelegate {
    final FlipboardActivity activity;
    final Section section;
    final FeedItem2 item;

    RepostConfirmDialog(FlipboardActivity flipboardActivity, Section section, FeedItem2 feedItem) {
        this.activity = flipboardActivity;
        this.section = section;
        this.item = feedItem;
    }

    @Override
    public final void onChoice(android.support.v4.app.DialogFragment dialog, int i) {
        ShareHelper.removeItemFromMagazine(this.section, this.item, new RepostConfirmCallback(this));
        this.section.removeItem(this.item);
        // RepostFeedRemoveRunnable casts the activity to FeedActivity, and this instanceof check
        // keeps that cast valid.
        if (this.activity instanceof FeedActivity) {
            SocialHelper.manager.postToUiThread(new RepostFeedRemoveRunnable(this));
        }
    }
}
