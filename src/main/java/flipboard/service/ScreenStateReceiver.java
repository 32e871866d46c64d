/*
 * Tracks screen broadcasts in the manager's isSlowNetwork flag: screen-off clears it, unlocking
 * sets it, and screen-on changes nothing. On unlock it also refreshes the network connection
 * state, but only while the app is in the foreground and the data-use dialog is not showing.
 */
package flipboard.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import flipboard.io.NetworkManager;

final class ScreenStateReceiver extends BroadcastReceiver {
    private final FlipboardManager service;

    ScreenStateReceiver(FlipboardManager service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            this.service.isSlowNetwork = false;
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            // Nothing to do when the screen turns on
        } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            this.service.isSlowNetwork = true;
            if (this.service.isInForeground && !this.service.isDataUseDialogShown) {
                NetworkManager.instance.refreshConnectionState();
            }
        }

    }
}
