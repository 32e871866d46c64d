/*
 * Clears the download cache, dismisses the progress dialog, then restarts the TOC activity.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.app.FlipboardApplication;
import flipboard.gui.dialog.PositionedDialog;
import flipboard.io.DownloadManager;
import flipboard.io.NetworkManager;

final class ClearCacheRunnable implements Runnable {
    final TOCActivity activity;
    final PositionedDialog progressDialog;

    ClearCacheRunnable(TOCActivity activity, PositionedDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        // Steps run in order on whatever thread runs this: network state refresh, ignoreEvent,
        // clearCache(true), dialog dismissal, restart; the dialog stays up until clearing returns.
        NetworkManager.instance.forceRefreshConnectionState();
        NetworkManager.instance.ignoreEvent();
        DownloadManager.instance.clearCache(true);
        activity.dismissDialogSafely(progressDialog);
        FlipboardApplication.sInstance.restartActivity(activity);
    }
}
