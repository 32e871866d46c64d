/*
 * Runs on the UI thread after an avatar upload error and only dismisses the progress dialog.
 */
package flipboard.activities;

final class UploadFailureRunnable implements Runnable {
    final AvatarUploadCallback callback;

    UploadFailureRunnable(AvatarUploadCallback uploadCallback) {
        callback = uploadCallback;
    }

    @Override
    public final void run() {
        callback.activity.dismissProgressDialog();
    }
}
