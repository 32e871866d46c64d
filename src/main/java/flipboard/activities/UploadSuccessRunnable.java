/*
 * Runs on the UI thread after a successful upload. It refreshes the avatar from the newly stored
 * URL, then dismisses the progress dialog.
 */
package flipboard.activities;

final class UploadSuccessRunnable implements Runnable {
    final AvatarUploadCallback callback;

    UploadSuccessRunnable(AvatarUploadCallback uploadCallback) {
        callback = uploadCallback;
    }

    @Override
    public final void run() {
        callback.activity.refreshAvatar();
        callback.activity.dismissProgressDialog();
    }
}
