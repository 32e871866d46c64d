package flipboard.activities;

final class UploadSuccessRunnable implements Runnable {
    final AvatarUploadCallback callback;

    UploadSuccessRunnable(AvatarUploadCallback avataruploadcallback) {
        callback = avataruploadcallback;
    }

    @Override
    public final void run() {
        callback.activity.refreshAvatar();
        callback.activity.dismissProgressDialog();
    }
}
