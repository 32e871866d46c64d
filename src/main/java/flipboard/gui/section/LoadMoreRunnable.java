/*
 * Marks the last page's items as viewed, but only when the pager exists, is not paused and is
 * showing the page of the last group.
 */
package flipboard.gui.section;

final class LoadMoreRunnable implements Runnable {
    final SectionFragment fragment;

    LoadMoreRunnable(SectionFragment sectionFragment) {
        this.fragment = sectionFragment;
    }

    @Override
    public final void run() {
        if (this.fragment.pagerView != null && !this.fragment.pagerView.isPaused()) {
            int idx = this.fragment.pagerView.getCurrentPage();
            // Only the final group's page qualifies. Example: with 6 groups, only page index 5
            // calls markItemsViewed.
            if (idx == this.fragment.groups.size() - 1) {
                this.fragment.markItemsViewed(idx);
            }
        }
    }
}
