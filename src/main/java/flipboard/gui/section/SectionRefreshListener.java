/*
 * When contributors change, refreshes the fragment's cover section item if one is set; otherwise
 * it does nothing.
 */
package flipboard.gui.section;

final class SectionRefreshListener implements ContributorsChangeListener {
    final SectionFragment fragment;

    SectionRefreshListener(SectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onContributorsChanged() {
        if (this.fragment.coverSectionItem != null) {
            this.fragment.coverSectionItem.refreshSection();
        }
    }
}
