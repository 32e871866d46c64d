/*
 * Handles that outcome on the UI thread. On success it returns RESULT_OK with the invite code,
 * logs a signup exit for the provider parsed from source, and finishes the activity. On failure it
 * shows an error dialog with the returned message.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.app.R;

final class SignupResultRunnable implements Runnable {
    final SignupResultListener listener;
    final flipboard.service.LoadResult status;
    final Object error;

    SignupResultRunnable(SignupResultListener listener, flipboard.service.LoadResult status, Object error) {
        this.listener = listener;
        this.status = status;
        this.error = error;
    }

    @Override
    public final void run() {
        if(this.status == flipboard.service.LoadResult.SUCCEEDED) {
            this.listener.activity.setResult(-1, (new Intent()).putExtra("extra_invite", this.listener.activity.inviteCode));
            LoginActivity.logSignInExit(1, "signup", CreateAccountActivity.parseProvider(this.listener.source), this.listener.activity.signupSource);
            this.listener.activity.analyticsSent = true;
            this.listener.activity.finish();
        } else {
            // The data is read as a plain message string here, unlike SignupCompleteRunnable,
            // which reads an ErrorInfo; a null message becomes the generic connection text.
            String message = (String) this.error;
            if(message == null) {
                message = this.listener.activity.getString(R.string.socialize_unable_to_connect);
            }

            String title = this.listener.activity.getString(R.string.error_title);
            flipboard.service.DialogLauncher.showErrorDialog(this.listener.activity, title, message, true);
        }
    }
}
