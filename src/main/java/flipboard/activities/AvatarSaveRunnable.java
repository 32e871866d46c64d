package flipboard.activities;

import flipboard.io.Download;

final class AvatarSaveRunnable implements Runnable {
    final Download task;

    final AvatarImageCallback parent;

    AvatarSaveRunnable(AvatarImageCallback avatarimagecallback, Download download) {
        parent = avatarimagecallback;
        task = download;
    }

    @Override
    public final void run() {
        parent.activity.handleActivityResult(parent.index, parent.count, parent.intent);
        task.close();
    }
}
