package flipboard.activities;

import flipboard.util.Observer;

final class SSOLoginCallback implements Observer {
    final SSOLoginActivity activity;

    SSOLoginCallback(SSOLoginActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onEvent(Object obj, Object arg1, Object arg2) {
        this.activity.service.postToUiThread(new SSOLoginSuccessRunnable(this));
    }
}
