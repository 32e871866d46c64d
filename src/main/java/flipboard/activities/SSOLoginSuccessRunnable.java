/*
 * Run on the UI thread after login: clears the first launch flag, reports RESULT_OK to the caller
 * and finishes the login activity.
 */
package flipboard.activities;

import android.app.Activity;

final class SSOLoginSuccessRunnable implements Runnable {
    final SSOLoginCallback callback;

    SSOLoginSuccessRunnable(SSOLoginCallback callback) {
        this.callback = callback;
    }

    public final void run() {
        this.callback.activity.service.clearFirstLaunchFlag();
        this.callback.activity.setResult(Activity.RESULT_OK);
        this.callback.activity.finish();
    }
}
