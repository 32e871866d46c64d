/*
 * Runs on the UI thread after the avatar download fails. It closes the progress dialog, then shows
 * the download-failed message through the activity's dialog helper.
 */
package flipboard.activities;

import flipboard.app.StringIds;

final class ErrorToastRunnable implements Runnable {
    final AvatarImageCallback parent;

    ErrorToastRunnable(AvatarImageCallback callback) {
        parent = callback;
    }

    @Override
    public final void run() {
        parent.activity.dismissProgressDialog();
        parent.activity.getDialogHelper().showError(parent.activity.getString(StringIds.avatarDownloadFailed));
    }
}
