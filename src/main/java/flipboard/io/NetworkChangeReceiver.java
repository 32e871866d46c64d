/*
 * Broadcast receiver that turns connectivity-change intents into a call to
 * NetworkManager.updateConnectionState. It keeps the current paused value and derives connected
 * and wifi from the intent. Every received action goes to the debug log, and the network state is
 * also logged when the network log is on.
 */
package flipboard.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import flipboard.service.FlipboardManager;

final class NetworkChangeReceiver extends BroadcastReceiver {
    final NetworkManager manager;

    NetworkChangeReceiver(NetworkManager manager) {
        this.manager = manager;
    }

    @Override
	public final void onReceive(Context context, Intent intent) {
        NetworkInfo otherInfo;
        boolean wifi;
        String action = intent.getAction();
        FlipboardManager.instance.addDebugLog("Broadcast: " + action);
        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            boolean connected;
            // connected is false only when the noConnectivity extra is true; a missing extra
            // counts as connected.
            if (!intent.getBooleanExtra("noConnectivity", false)) {
                connected = true;
            } else {
                connected = false;
            }
            FlipboardManager.instance.addDebugLog("Connected: " + connected);
            otherInfo = (NetworkInfo) intent.getParcelableExtra("otherNetwork");
            // Without an otherNetwork extra, the active network decides whether wifi is in use; no
            // network at all means not wifi.
            if (otherInfo == null) {
                otherInfo = this.manager.connectivityManager.getActiveNetworkInfo();
            }
            if (otherInfo == null || otherInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                wifi = false;
            } else {
                wifi = true;
            }
            this.manager.updateConnectionState(connected, this.manager.paused, wifi);
        }
        if (NetworkManager.log.isEnabled()) {
            this.manager.logState(action);
        }
    }
}
