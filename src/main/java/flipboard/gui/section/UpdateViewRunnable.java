/*
 * Syncs the fragment with the pager's current page. It stores the page as the current view index,
 * sets the scrubber position and visibility, and posts a ResetRunnable so the ad manager records
 * the index in the background. Nothing happens when the pager is gone.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.gui.anim.DetailPagerView;

final class UpdateViewRunnable implements Runnable {
    final SectionFragment fragment;

    UpdateViewRunnable(SectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        DetailPagerView pager = this.fragment.getPagerView();
        if (pager != null) {
            this.fragment.setCurrentViewIndex(pager.getCurrentPage());
            if (this.fragment.scrubber != null) {
                this.fragment.scrubber.setPosition(this.fragment.currentViewIndex);
                // The scrubber is hidden but keeps its space on DataSectionView pages, is removed
                // from layout on section pages with a large header, and is visible everywhere
                // else.
                if (pager.getFlippableContent(this.fragment.currentViewIndex) instanceof DataSectionView) {
                    this.fragment.scrubber.setVisibility(View.INVISIBLE);
                } else if (!(pager.getFlippableContent(pager.getCurrentPage()) instanceof SectionPageLayout)) {
                    this.fragment.scrubber.setVisibility(View.VISIBLE);
                } else if (((SectionPageLayout) pager.getFlippableContent(pager.getCurrentPage())).largeHeader) {
                    this.fragment.scrubber.setVisibility(View.GONE);
                } else {
                    this.fragment.scrubber.setVisibility(View.VISIBLE);
                }
            }
            if (this.fragment.adManager != null) {
                // The index is captured now, so the background step records this page even if
                // currentViewIndex changes before it runs.
                int adIndex = this.fragment.currentViewIndex;
                this.fragment.sectionRestorer.postToBackground(new ResetRunnable(this, adIndex));
            }
        }
    }
}
