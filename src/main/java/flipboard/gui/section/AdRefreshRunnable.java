/*
 * Runs on the UI thread after an ad arrives and asks the listener's fragment to try to create and
 * insert an ad page.
 */
package flipboard.gui.section;

final class AdRefreshRunnable implements Runnable {
    final AdListener listener;

    AdRefreshRunnable(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.fragment.tryCreateAndInsertAdPage();
    }
}
