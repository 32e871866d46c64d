/*
 * Caches one list row's image view and label view for reuse.
 */
package flipboard.gui.dialog;

import android.widget.ImageView;

import flipboard.gui.FLLabelTextView;

public final class ItemViewHolder {
    public ImageView image;
    public FLLabelTextView label;
}
