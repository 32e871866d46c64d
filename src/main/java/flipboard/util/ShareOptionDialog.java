/*
 * Dialog choice handler that calls SocialHelper.shareItem with the stored activity, section and
 * item; the chosen index is ignored.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.model.FeedItem2;
import flipboard.service.Section;

final class ShareOptionDialog extends DialogListenerDelegate {
    final FlipboardActivity activity;
    final Section section;
    final FeedItem2 item;

    ShareOptionDialog(FlipboardActivity flipboardActivity, Section section, FeedItem2 feedItem) {
        this.item = feedItem;
        this.activity = flipboardActivity;
        this.section = section;
    }

    @Override
    public final void onChoice(android.support.v4.app.DialogFragment dialog, int i) {
        // All three fields are passed as stored, so a null section reaches shareItem unchanged.
        SocialHelper.shareItem(this.activity, this.section, this.item);
    }
}
