package flipboard.activities;

final class SSOLoginSuccessRunnable implements Runnable {
    final SSOLoginCallback callback;

    SSOLoginSuccessRunnable(SSOLoginCallback callback2) {
        this.callback = callback2;
    }

    public final void run() {
        this.callback.activity.service.clearFirstLaunchFlag();
        this.callback.activity.setResult(-1);
        this.callback.activity.finish();
    }
}
