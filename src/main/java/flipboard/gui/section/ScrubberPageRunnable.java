/*
 * Tells the ad manager, reached through its ResetScrubberRunnable, that the stored page is
 * selected. It is created only after that ad manager was found to exist.
 */
package flipboard.gui.section;

final class ScrubberPageRunnable implements Runnable {
    final ResetScrubberRunnable parent;
    final int page;

    ScrubberPageRunnable(ResetScrubberRunnable resetScrubberRunnable, int page) {
        this.parent = resetScrubberRunnable;
        this.page = page;
    }

    @Override
    public final void run() {
        this.parent.fragment.adManager.recordIndex(this.page);
    }
}
