/*
 * Runs on the UI thread after an ad is received and asks the owning DetailActivity to insert its
 * ad page.
 */
package flipboard.activities;

final class AdReloadRunnable implements Runnable {
    final AdReceivedListener listener;

    AdReloadRunnable(AdReceivedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.insertAdPage();
    }
}
