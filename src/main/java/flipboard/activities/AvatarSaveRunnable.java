/*
 * Runs on the UI thread once the avatar download is ready, passing the stored activity result to
 * the activity and then closing the download.
 */
package flipboard.activities;

import flipboard.io.Download;

final class AvatarSaveRunnable implements Runnable {
    final Download task;

    final AvatarImageCallback parent;

    AvatarSaveRunnable(AvatarImageCallback parent, Download task) {
        this.parent = parent;
        this.task = task;
    }

    @Override
    public final void run() {
        parent.activity.handleActivityResult(parent.requestCode, parent.resultCode, parent.intent);
        task.close();
    }
}
