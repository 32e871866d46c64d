/*
 * Dialog choice handler that opens compose for the stored item through SocialHelper.openCompose.
 * It makes the same call as ActionClickListener, but a DialogFragment choice triggers it instead
 * of a DialogInterface click.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.model.FeedItem2;
import flipboard.service.Section;

final class ShareOptionDialogB extends DialogListenerDelegate {
    final FeedItem2 item;
    final FlipboardActivity activity;
    final Section section;

    ShareOptionDialogB(FeedItem2 feedItem, FlipboardActivity flipboardActivity, Section section) {
        this.item = feedItem;
        this.activity = flipboardActivity;
        this.section = section;
    }

    @Override
    public final void onChoice(android.support.v4.app.DialogFragment dialog, int i) {
        SocialHelper.openCompose(this.item, this.activity, this.section);
    }
}
