/*
 * Connectivity observer created by TOCPage while the page is attached. Each event is logged and
 * then posted to the UI thread as a ConnectionChangedRunnable, since views may only change there
 * whatever thread reports the event. The extra value is ignored.
 */
package flipboard.gui.toc;

import flipboard.io.NetworkManager;
import flipboard.service.FlipboardManager;
import flipboard.util.Observer;

final class ConnectionListener implements Observer<NetworkManager, Boolean, Boolean> {
    final TOCPage page;

    ConnectionListener(TOCPage page) {
        this.page = page;
    }

    @Override
    public final void onEvent(NetworkManager source, Boolean connected, Boolean extra) {
        FlipboardManager.instance.addDebugLog("Notify connection on TOC page, connected: " + connected);
        FlipboardManager.instance.postToUiThread(new ConnectionChangedRunnable(this, connected));
    }
}
