/*
 * Redraws the tablet drawer's section rows on the UI thread after the event listener reports a
 * Flipboard account update.
 */
package flipboard.activities;

final class AdapterRefreshRunnable implements Runnable {
    final ContentDrawerTabletEventListener listener;

    AdapterRefreshRunnable(ContentDrawerTabletEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.adapter.notifyDataSetChanged();
    }
}
