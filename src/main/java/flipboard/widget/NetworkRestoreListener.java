/*
 * Reacts to connectivity events: once the network is available and the manager has a pending
 * update, it clears the flag before a forced updateWidgets that bypasses the 60-second throttle.
 */
package flipboard.widget;

import flipboard.io.NetworkManager;
import flipboard.util.Observer;

final class NetworkRestoreListener implements Observer {
    final FlipboardWidgetManager manager;

    NetworkRestoreListener(FlipboardWidgetManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEvent(Object src, Object which, Object extra) {
        NetworkManager networkManager = (NetworkManager) src;
        if (networkManager.isNetworkAvailable()) {
            if (manager.pendingUpdate) {
                manager.pendingUpdate = false;
                manager.updateWidgets(true);
            }
        }
    }
}
