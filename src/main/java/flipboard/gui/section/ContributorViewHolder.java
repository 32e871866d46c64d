/*
 * Holds the views of one contributor list row so a recycled row can be rebound without looking
 * them up again; header rows fill only the title view.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.gui.FLImageView;
import flipboard.gui.TextSegmentTarget;

final class ContributorViewHolder {
    public View actionView;
    public FLImageView avatarView;
    public TextSegmentTarget subtitleView;
    public TextSegmentTarget titleView;
    final ContributorsFragment fragment;

    private ContributorViewHolder(ContributorsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Ignores its byte argument and delegates to the private constructor.
     */
    ContributorViewHolder(ContributorsFragment fragment, byte unused) {
        this(fragment);
    }
}
