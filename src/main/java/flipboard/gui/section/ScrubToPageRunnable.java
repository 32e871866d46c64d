/*
 * Moves the scrubber and the fragment's current view index to a stored page. When an ad manager
 * exists, ScrubberPageUpdateRunnable then reports the page to it on the UI thread.
 */
package flipboard.gui.section;

final class ScrubToPageRunnable implements Runnable {
    final SectionFragment fragment;
    final SectionScrubber scrubber;
    final int page;

    ScrubToPageRunnable(SectionFragment sectionFragment, SectionScrubber sectionScrubber, int page) {
        this.fragment = sectionFragment;
        this.scrubber = sectionScrubber;
        this.page = page;
    }

    @Override
    public final void run() {
        this.scrubber.setPosition(this.page);
        this.fragment.setCurrentViewIndex(this.page);
        if (this.fragment.adManager != null) {
            // The index is read back from the fragment rather than taken from this.page, so
            // whatever setCurrentViewIndex stored is the value the ad manager sees.
            this.fragment.sectionRestorer.postToUiThread(new ScrubberPageUpdateRunnable(this, this.fragment.currentViewIndex));
        }
    }
}
