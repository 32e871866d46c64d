package flipboard.activities;

/** Holds a reference to some views that can be reused across rows. */
public final class SectionItemViewHolder {
    /** The label of a section header row. */
    flipboard.gui.TextSegmentTarget labelView;
}
