/*
 * Broadcast receiver that ignores the intent's contents; on every broadcast it receives, it asks
 * the manager to refresh its device information.
 */
package flipboard.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConnectivityReceiver extends BroadcastReceiver {
    private final FlipboardManager service;

    ConnectivityReceiver(FlipboardManager service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.service.getDeviceInfo();
    }
}
