/*
 * Runs on the UI thread and shows a dialog for a failed follow. The title and message are chosen
 * from the service's shareFormat, the already-followed flag and the current network state.
 */
package flipboard.util;

import android.content.Context;

import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.io.NetworkManager;
import flipboard.model.ServiceConfig;

final class FollowResultRunnable implements java.lang.Runnable {
    final FollowUserResultListener parent;
    final boolean alreadyFollowed;

    FollowResultRunnable (FollowUserResultListener parent, boolean alreadyFollowed){
        this.parent = parent;
        this.alreadyFollowed = alreadyFollowed;
    }

    @Override
    public final void run() {
        // Nothing is shown unless the activity is resumed, so a failure that arrives after the
        // user has left is dropped.
        if (!this.parent.parent.activity.isResumed()) {
            return;
        }
        AlertDialogFragment dialog = new AlertDialogFragment();
        Context context = this.parent.parent.activity;
        ServiceConfig service = this.parent.parent.service;
        boolean followed = this.alreadyFollowed;
        // A "subscribe" shareFormat overrides the flag, so the title is subscribeFailedTitle even
        // when alreadyFollowed is true.
        dialog.setTitle((service.shareFormat != null) && (service.shareFormat.equals("subscribe")) ? context.getResources().getString(StringIds.subscribeFailedTitle) : followed ? context.getResources().getString(StringIds.alreadyFollowingTitle) : context.getResources().getString(StringIds.followFailedTitle));
        // Network state is read when the dialog is built, not when the request failed.
        boolean networkAvailable = NetworkManager.instance.isNetworkAvailable();
        String message;
        if (service.shareFormat != null && service.shareFormat.equals("subscribe")) {
            message = context.getResources().getString(networkAvailable ? StringIds.subscribeFailedMessage : StringIds.subscribeFailedOfflineMessage);
        } else {
            // For non-subscribe services, the already-followed message comes first; otherwise the
            // network decides, e.g. an unavailable network gives followFailedOfflineMessage.
            message = context.getResources().getString(followed ? StringIds.alreadyFollowingMessage :
                networkAvailable ? StringIds.followFailedMessage : StringIds.followFailedOfflineMessage);
        }
        dialog.setMessage(message);
        dialog.setPositiveText(StringIds.ok_button);
        dialog.show(this.parent.parent.activity.getSupportFragmentManager(), "error");


    }
}
