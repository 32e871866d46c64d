/*
 * Observer for the login event: whatever arguments arrive, it posts SSOLoginSuccessRunnable so the
 * activity finishes on the UI thread.
 */
package flipboard.activities;

import flipboard.util.Observer;

final class SSOLoginCallback implements Observer {
    final SSOLoginActivity activity;

    SSOLoginCallback(SSOLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(Object observed, Object message, Object args) {
        this.activity.service.postToUiThread(new SSOLoginSuccessRunnable(this));
    }
}
