/*
 * Shows a loading dialog tagged "progress" only when both the email and the password pass
 * validation. The dialog is stored in signupHelper so DismissProgressRunnable can close it later.
 */
package flipboard.activities;

import flipboard.app.R;

final class ShowProgressDialogRunnable implements Runnable {
    final CreateAccountActivity activity;

    ShowProgressDialogRunnable(CreateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if(this.activity.isEmailValid() && this.activity.isPasswordValid()) {
            this.activity.signupHelper = new flipboard.gui.dialog.PositionedDialogFragment();
            this.activity.signupHelper.setMessage(R.string.loading_message);
            this.activity.signupHelper.show(this.activity.getSupportFragmentManager(), "progress");
        }
    }
}
