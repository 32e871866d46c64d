/*
 * Shows the magazine-creation error dialog, choosing the offline message when no network is
 * available and the general message otherwise.
 */
package flipboard.activities;

import flipboard.app.StringIds;
import flipboard.io.NetworkManager;

class ShowNetworkToastRunnable implements Runnable {
    final MagazineCreateCallback callback;
    final FlipboardActivity activity;

    ShowNetworkToastRunnable(MagazineCreateCallback callback, FlipboardActivity activity) {
        super();
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Network availability is checked when this runs on the UI thread, not when the request
        // failed.
        String message = !NetworkManager.instance.isNetworkAvailable() ? this.activity.getString(StringIds.magazine_create_offline_error) : this.activity.getString(StringIds.magazine_create_error);
        this.activity.getDialogHelper().showError(message);
    }
}
