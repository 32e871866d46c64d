/*
 * Applies the account-creation result on the UI thread, reaching the activity through the result
 * callback and the click listener. On success it dismisses the "progress" dialog, returns
 * RESULT_OK with the invite code, logs the sign-in exit, sets analyticsSent and finishes. On
 * failure it dismisses the dialog and shows an error.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import flipboard.app.StringIds;
import flipboard.service.LoadResult;


final class CreateAccountResultRunnable
        implements Runnable {

    final CreateAccountResultCallback parent;
    final LoadResult status;
    final Object result;

    CreateAccountResultRunnable(CreateAccountResultCallback parent, LoadResult status, Object result) {
        this.parent = parent;
        this.status = status;
        this.result = result;
    }

    @Override
    public final void run() {
        // Any other LoadResult value leaves the dialog open and does nothing.
        switch (this.status) {
            case SUCCEEDED:
                DialogFragment createProgressDialog = (DialogFragment) this.parent.parent.activity.getSupportFragmentManager().findFragmentByTag("progress");
                if (createProgressDialog != null) {
                    createProgressDialog.dismiss();
                }
                this.parent.parent.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("extra_invite", this.parent.parent.activity.inviteCode));
                LoginActivity.logSignInExit(1, "signup", LoginProvider.flipboard, this.parent.parent.activity.signupSource);
                this.parent.parent.activity.analyticsSent = true;
                this.parent.parent.activity.finish();
                break;
            case FAILED_WITH_MESSAGE:
            case FAILED:
                // The extra payload must be a String or null; any other type throws
                // ClassCastException here.
                String errorMessage = (String) this.result;
                DialogFragment errorProgressDialog = (DialogFragment) this.parent.parent.activity.getSupportFragmentManager().findFragmentByTag("progress");
                if (errorProgressDialog != null) {
                    errorProgressDialog.dismiss();
                }
                // Only FAILED_WITH_MESSAGE with a non-null message shows the server's text;
                // FAILED, or a null message, falls through to the generic failure string.
                if (errorMessage != null && this.status == LoadResult.FAILED_WITH_MESSAGE) {
                    this.parent.parent.activity.getDialogHelper().showError(errorMessage);
                    break;
                }
                this.parent.parent.activity.getDialogHelper().showError(this.parent.parent.activity.getResources().getString(StringIds.createAccountFailedMessage));
                break;
        }
    }

}
