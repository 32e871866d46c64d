package flipboard.gui.section.item;

import android.view.View;

/**
 * Forwards a click on the view it is set on to the wrapped ImageItem's performClick.
 */
final class ImageItemClickListener implements View.OnClickListener {
    final ImageItem item;

    ImageItemClickListener(ImageItem imageItem) {
        item = imageItem;
    }

    @Override
    public final void onClick(View view) {
        this.item.performClick();
    }
}
