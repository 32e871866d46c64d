/*
 * Holds the title, subtitle and image views of one comment row, so ItemAdapter can rebind a
 * recycled row without searching it again.
 */
package flipboard.gui.section;

import flipboard.gui.FLImageView;
import flipboard.gui.TextSegmentTarget;

final class ItemViewHolder {
    public TextSegmentTarget title;
    public TextSegmentTarget subtitle;
    public FLImageView image;
    final SectionCommentsFragment section;

    private ItemViewHolder(SectionCommentsFragment commentsFragment) {
        this.section = commentsFragment;
    }

    /**
     * The byte parameter is ignored; this constructor only forwards to the private one.
     */
    ItemViewHolder(SectionCommentsFragment commentsFragment, byte unused) {
        this(commentsFragment);
    }
}
