package flipboard.activities;

import android.content.DialogInterface;

import flipboard.app.FlipboardApplication;
import flipboard.gui.dialog.PositionedDialog;
import flipboard.io.DownloadManager;
import flipboard.io.NetworkManager;

final class ClearCacheRunnable implements Runnable {
    final TOCActivity activity;
    final PositionedDialog progressDialog;

    ClearCacheRunnable(TOCActivity tOCActivity, PositionedDialog progressDialog) {
        this.activity = tOCActivity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        NetworkManager.instance.forceRefreshConnectionState();
        NetworkManager.instance.ignoreEvent();
        DownloadManager.instance.clearCache(true);
        activity.dismissDialogSafely((DialogInterface) progressDialog);
        FlipboardApplication.sInstance.restartActivity(activity);
    }
}
