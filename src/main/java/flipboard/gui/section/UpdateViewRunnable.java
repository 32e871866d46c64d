package flipboard.gui.section;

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
            this.fragment.setCurrentViewIndex(pager.getCurrentIndex());
            if (this.fragment.scrubber != null) {
                this.fragment.scrubber.setPosition(this.fragment.currentViewIndex);
                if (pager.getPage(this.fragment.currentViewIndex) instanceof DataSectionView) {
                    this.fragment.scrubber.setVisibility(4);
                } else if (!(pager.getPage(pager.getCurrentIndex()) instanceof SectionPageLayout)) {
                    this.fragment.scrubber.setVisibility(0);
                } else if (((SectionPageLayout) pager.getPage(pager.getCurrentIndex())).coverView != null) {
                    this.fragment.scrubber.setVisibility(8);
                } else {
                    this.fragment.scrubber.setVisibility(0);
                }
            }
            if (this.fragment.adManager != null) {
                int adIndex = this.fragment.currentViewIndex;
                this.fragment.sectionRestorer.postToBackground(new ResetRunnable(this, adIndex));
            }
        }
    }
}
