package flipboard.activities;

import android.view.View;

import flipboard.gui.FLTextView;

/** Holds a reference to some views that can be reused across rows. */
public final class SectionViewHolder {
    /** A shadow above a section. */
    public View topShadowView;

    /** A shadow below a section. */
    public View bottomShadowView;

    /** A divider, hidden on the selected section. */
    public View separatorView;

    /** A title for a section. */
    public FLTextView titleView;
}
