/*
 * Dialog choice handler that passes the stored activity, item and section to ImageSaver.saveImage.
 * The chosen index is ignored, so every choice leads to the same save call.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.model.FeedItem2;
import flipboard.service.Section;

final class ItemDialogClickAction extends DialogListenerDelegate {
    final FlipboardActivity activity;
    final FeedItem2 item;
    final Section section;

    ItemDialogClickAction(FlipboardActivity activity,FeedItem2 feedItem, Section section) {
        this.activity = activity;
        this.item = feedItem;
        this.section = section;
    }

    @Override
    public final void onChoice(android.support.v4.app.DialogFragment dialog, int i) {
        ImageSaver.saveImage(this.activity, this.item, this.section);
    }
}
