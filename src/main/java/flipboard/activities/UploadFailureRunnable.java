package flipboard.activities;

final class UploadFailureRunnable implements Runnable {
    final AvatarUploadCallback callback;

    UploadFailureRunnable(AvatarUploadCallback avataruploadcallback) {
        callback = avataruploadcallback;
    }

    @Override
    public final void run() {
        callback.activity.dismissProgressDialog();
    }
}
