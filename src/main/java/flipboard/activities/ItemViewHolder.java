/*
 * Holds the child views of one subsection row, so SubsectionAdapter.getView can rebind a recycled
 * row without looking each view up again. The holder is stored as the row view's tag.
 */
package flipboard.activities;

import android.view.ViewGroup;

import flipboard.gui.FLImageView;
import flipboard.gui.TextSegmentTarget;

final class ItemViewHolder {
    FLImageView image;
    TextSegmentTarget title;
    TextSegmentTarget subtitle;
    TextSegmentTarget detail;
    TextSegmentTarget badge;
    ViewGroup leftContainer;
    ViewGroup rightContainer;
    final SubsectionAdapter adapter;

    private ItemViewHolder(SubsectionAdapter subsectionAdapter) {
        this.adapter = subsectionAdapter;
    }

    ItemViewHolder(SubsectionAdapter subsectionAdapter, byte b) {
        this(subsectionAdapter);
    }
}
