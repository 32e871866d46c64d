/*
 * Runnable posted by ShareResultHandler when a share fails; it shows an error toast in the given
 * context, using the no-network message when no network is available at run time and the general
 * sharing error otherwise.
 */
package flipboard.util;

import android.content.Context;

import flipboard.app.StringIds;
import flipboard.gui.ToastMessage;
import flipboard.io.NetworkManager;

final class ShareToastTask implements Runnable {
    final Context context;
    final ShareResultHandler shareHandler;

    ShareToastTask(final ShareResultHandler shareHandler, final Context context) {
        this.shareHandler = shareHandler;
        this.context = context;
    }

    public final void run() {
        String message = !NetworkManager.instance.isNetworkAvailable() ? context.getString(StringIds.error_when_share_no_network) : context.getString(StringIds.error_message_when_sharing);
        new ToastMessage(context).showError(message);
    }
}
