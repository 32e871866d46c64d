/*
 * Moves the scrubber and the fragment's current view index back to page 0. When an ad manager
 * exists, it then runs ScrubberPageRunnable on the UI thread with the fragment's index as read
 * after the reset, so the ad manager sees the page change.
 */
package flipboard.gui.section;

final class ResetScrubberRunnable implements Runnable {
    final SectionFragment fragment;
    final SectionScrubber scrubber;

    ResetScrubberRunnable(SectionFragment sectionFragment, SectionScrubber sectionScrubber) {
        this.fragment = sectionFragment;
        this.scrubber = sectionScrubber;
    }

    @Override
    public final void run() {
        this.scrubber.setPosition(0);
        this.fragment.setCurrentViewIndex(0);
        if (this.fragment.adManager != null) {
            this.fragment.sectionRestorer.postToUiThread(new ScrubberPageRunnable(this, this.fragment.currentViewIndex));
        }
    }
}
