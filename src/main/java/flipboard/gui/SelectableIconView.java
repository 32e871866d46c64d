/*
 * Image view that switches between a selected and an unselected image on click. Each change is
 * reported with its key to the icon bar's selection listener, which keeps the bar's selected count
 * in step.
 */
package flipboard.gui;

import android.content.Context;
import android.view.View;

final class SelectableIconView extends FLImageView implements View.OnClickListener {
    final IconBar bar;
    private final String key;
    private final String selectedImage;
    private final String unselectedImage;

    SelectableIconView(IconBar bar, Context context, String imageName, boolean selected, String selImage, String unselImage) {
        super(context);
        this.bar = bar;
        setOnClickListener(this);
        this.key = imageName;
        this.selectedImage = selImage;
        this.unselectedImage = unselImage;
        setSelected(selected);
    }

    @Override
    public final void setSelected(boolean selected) {
        // Clears the current image before loading the one for the new state.
        clearImage();

        String src = selected ? selectedImage : unselectedImage;
        setImageUrl(src);

        super.setSelected(selected);
    }

    @Override
    public final void onClick(View v) {
        boolean selecting = !isSelected();

        // The count changes only when a listener is set, and onDeselected receives the count after
        // it has been lowered.
        if (bar.selectionListener != null) {
            if (selecting) {
                ++bar.selectedCount;
                bar.getSelectedCount();
                bar.selectionListener.onSelected(key);
            } else {
                --bar.selectedCount;
                bar.selectionListener.onDeselected(key, bar.getSelectedCount());
            }
        }

        // The new state is applied only after the listener has been told.
        setSelected(selecting);
    }
}
