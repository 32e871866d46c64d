/*
 * Reports the stored page as selected to the ad manager of the fragment held by its
 * ScrubToPageRunnable. It is created only after that ad manager was found to be non-null.
 */
package flipboard.gui.section;

final class ScrubberPageUpdateRunnable implements Runnable {
    final ScrubToPageRunnable parent;
    final int page;

    ScrubberPageUpdateRunnable(ScrubToPageRunnable scrubToPageRunnable, int page) {
        this.parent = scrubToPageRunnable;
        this.page = page;
    }

    @Override
    public final void run() {
        this.parent.fragment.adManager.recordIndex(this.page);
    }
}
