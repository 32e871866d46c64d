/*
 * Applies a choice from the layout-pick dialog to the tapped post item. Choices 0 to 3 force image
 * top, image right, full bleed or no image, and 4 clears the forced layout. Only tablet post
 * delegates change; other delegates and other choice numbers leave the item as it is.
 */
package flipboard.gui.section;

import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.gui.section.item.ImageLayout;
import flipboard.gui.section.item.PostItem;
import flipboard.gui.section.item.PostItemDelegate;
import flipboard.gui.section.item.PostItemTablet;

final class LayoutPickDialogListener extends DialogListenerDelegate {
    final ItemMenuDialogListener listener;

    LayoutPickDialogListener(ItemMenuDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onChoice(android.support.v4.app.DialogFragment dialog, int which) {
        PostItemDelegate delegate = ((PostItem) this.listener.itemView).getDelegate();
        if (delegate instanceof PostItemTablet) {
            PostItemTablet itemTablet = (PostItemTablet) delegate;
            // The numbers follow the dialog's item order: Image top, Image right, Full bleed, No
            // Image, Reset.
            if (which == 0) {
                itemTablet.setLayout(ImageLayout.IMAGE_TOP);
            } else if (which == 1) {
                itemTablet.setLayout(ImageLayout.IMAGE_RIGHT);
            } else if (which == 2) {
                itemTablet.setLayout(ImageLayout.FULL_BLEED);
            } else if (which == 3) {
                itemTablet.setLayout(ImageLayout.NO_IMAGE);
            } else if (which == 4) {
                itemTablet.clearLayout();
            }
        }
    }
}
