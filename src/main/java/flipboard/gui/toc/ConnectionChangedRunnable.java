/*
 * Runs on the UI thread with the connectivity flag captured at event time and applies it through
 * the listener's page via updateNoInternetView. The Boolean is unboxed, so it must not be null.
 */
package flipboard.gui.toc;

import flipboard.service.FlipboardManager;

final class ConnectionChangedRunnable implements Runnable {
    final ConnectionListener listener;
    final Boolean connected;

    ConnectionChangedRunnable(ConnectionListener listener, Boolean connected) {
        this.listener = listener;
        this.connected = connected;
    }

    @Override
    public final void run() {
        FlipboardManager.instance.addDebugLog("Running on UI thread for TOC page");
        listener.page.updateNoInternetView(connected.booleanValue());
    }
}
