/*
 * Background step after a scroll check. It tracks impressions at the offset when pos is at most 1,
 * then posts a ReloadRunnable to the UI thread.
 */
package flipboard.gui.section;

final class ScrollFollowupRunnable implements Runnable {
    final ScrollCheckRunnable checker;

    ScrollFollowupRunnable(ScrollCheckRunnable checker) {
        this.checker = checker;
    }

    @Override
    public final void run() {
        if (this.checker.pos <= 1) {
            this.checker.fragment.trackPageImpressions(this.checker.offset);
        }
        this.checker.fragment.sectionRestorer.postToUiThread(new ReloadRunnable(this));
    }
}
