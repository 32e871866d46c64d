/*
 * Watches the download of a chosen avatar image. Once the file is ready, it puts the file's URI
 * into the saved result intent and replays the activity result on the UI thread. On failure it
 * closes the download and posts an error message instead.
 */
package flipboard.activities;

import android.content.Intent;
import android.net.Uri;

import flipboard.io.Download;
import flipboard.io.DownloadData;
import flipboard.io.DownloadListener;
import flipboard.io.DownloadState;
import flipboard.service.FlipboardManager;

final class AvatarImageCallback extends DownloadListener {
    final int requestCode;

    final int resultCode;

    final Intent intent;

    final ChooseAvatarActivity activity;

    AvatarImageCallback(ChooseAvatarActivity activity, Intent intent, int requestCode, int resultCode) {
        super(100);
        this.activity = activity;
        this.intent = intent;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
    }

    @Override
    public final void onEvent(Download download, DownloadState state, DownloadData data) {
        switch (state) {
        case Pending: 
        case Scheduled: 
        case Loading: 
            // Intermediate states are ignored, so the listener stays registered until a final
            // state arrives.
            return;

        case Ready: 
            // Removing itself first stops this callback from handling later events for the same
            // download.
            download.removeListener(this);
            intent.setData(Uri.fromFile(data.getFile()));
            FlipboardManager.instance.postToUiThread(new AvatarSaveRunnable(this, download));
            return;

        // Any state other than the four above is treated as a failure.
        default:
            download.removeListener(this);
            download.close();
            activity.service.postToUiThread(new ErrorToastRunnable(this));
            break;
        }
    }
}
