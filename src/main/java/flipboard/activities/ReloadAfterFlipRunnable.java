/*
 * Runs on the UI thread after FlipStateRunnable updates the ad position, and inserts the ad page.
 */
package flipboard.activities;

final class ReloadAfterFlipRunnable implements Runnable {
    final FlipStateRunnable parent;

    ReloadAfterFlipRunnable(FlipStateRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.listener.activity.insertAdPage();
    }
}
