/*
 * A UI-thread task run after a failed share. It shows an error toast with the no-network message
 * when NetworkManager reports no network, and the generic share-failure message otherwise.
 */
package flipboard.activities;

import android.content.Context;

import flipboard.app.StringIds;
import flipboard.gui.ToastMessage;
import flipboard.io.NetworkManager;

final class ShareErrorToastTask implements Runnable {
    final ShareResultCallback callback;
    final Context context;

    ShareErrorToastTask(ShareResultCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void run() {
        new ToastMessage(this.context).showError(!NetworkManager.instance.isNetworkAvailable() ? this.context.getString(StringIds.no_network_message) : this.context.getString(StringIds.shareFailedError));
    }
}
