package flipboard.activities;

import android.content.Intent;
import android.net.Uri;

import flipboard.io.Download;
import flipboard.io.DownloadData;
import flipboard.io.DownloadListener;
import flipboard.io.DownloadState;
import flipboard.service.FlipboardManager;

final class AvatarImageCallback extends DownloadListener {
    final int index;

    final int count;

    final Intent intent;

    final ChooseAvatarActivity activity;

    AvatarImageCallback(ChooseAvatarActivity activity1, Intent intent1, int i, int j) {
        super(100);
        activity = activity1;
        intent = intent1;
        index = i;
        count = j;
    }

    @Override
    public final void onEvent(Download obj, DownloadState obj1, DownloadData obj2) {
        Download download = (Download)obj;
        switch ((DownloadState)obj1) {
        case Pending: 
        case Scheduled: 
        case Loading: 
            return;

        case Ready: 
            download.removeListener(this);
            intent.setData(Uri.fromFile(((DownloadData)obj2).getFile()));
            FlipboardManager.instance.postToUiThread(new AvatarSaveRunnable(this, download));
            return;

        default:
            download.removeListener(this);
            download.close();
            activity.service.postToUiThread(new ErrorToastRunnable(this));
            break;
        }
    }
}
