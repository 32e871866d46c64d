/*
 * Completes an email signup on the UI thread after SignupRequestListener reports the result. On
 * success it returns RESULT_OK with the invite code, logs the sign-in exit and closes the
 * activity. On failure it shows the returned error message, or a generic connection message when
 * no error or message came back.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.app.R;

final class SignupCompleteRunnable implements Runnable {
    final SignupRequestListener listener;
    final flipboard.service.LoadResult status;
    final Object response;

    SignupCompleteRunnable(SignupRequestListener listener, flipboard.service.LoadResult status, Object response) {
        this.listener = listener;
        this.status = status;
        this.response = response;
    }

    @Override
    public final void run() {
        if(this.status == flipboard.service.LoadResult.SUCCEEDED) {
            // -1 is Activity.RESULT_OK; the caller gets the invite code under "extra_invite".
            this.listener.activity.setResult(-1, (new Intent()).putExtra("extra_invite", this.listener.activity.inviteCode));
            LoginActivity.logSignInExit(1, "signup", CreateAccountActivity.parseProvider(this.listener.password), this.listener.activity.signupSource);
            this.listener.activity.analyticsSent = true;
            this.listener.activity.finish();
        } else {
            flipboard.service.ErrorInfo error = (flipboard.service.ErrorInfo) this.response;
            String title = this.listener.activity.getString(R.string.error_title);
            // The response is read as an ErrorInfo here, and a null error or message falls through
            // to the generic connection text.
            if(error != null && error.message != null) {
                // Error code 1101 goes to postSignupMessage instead of a dialog; every other code
                // gets an error dialog.
                if(error.code == 1101) {
                    this.listener.activity.postSignupMessage(title, error.message);
                } else {
                    flipboard.service.DialogLauncher.showErrorDialog(this.listener.activity, title, error.message, true);
                }
            } else {
                String text = this.listener.activity.getString(R.string.socialize_unable_to_connect);
                flipboard.service.DialogLauncher.showErrorDialog(this.listener.activity, title, text, true);
            }
        }
    }
}
