/*
 * On click, checks isAfterBuildDate. While it returns false, only an alert tagged "date" saying
 * sign-in is unavailable is shown. Once it returns true, analyticsSent is set and the signup
 * fragment's startLogin runs.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.FlipboardApplication;
import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;

final class SignupDateClickListener
        implements View.OnClickListener {

    final CreateAccountActivity activity;


    SignupDateClickListener(CreateAccountActivity signupDateActivity) {

        activity = signupDateActivity;

    }

    public final void onClick(View v) {
        if (!FlipboardApplication.sInstance.isAfterBuildDate()) {
            AlertDialogFragment alert = new AlertDialogFragment();
            alert.setPositiveText(StringIds.signInUnavailableButton);
            alert.setMessage(StringIds.signInUnavailableMessage);
            alert.show(activity.getSupportFragmentManager(), "date");
        } else {
            this.activity.analyticsSent = true;
            this.activity.signupFragment.startLogin();
        }
    }

}
