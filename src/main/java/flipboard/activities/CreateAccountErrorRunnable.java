/*
 * Shows a sign-up error as an alert dialog tagged "tag_error" with positive and negative buttons,
 * whose listener is an ErrorDialogResultCallback that holds this runnable. Nothing is shown unless
 * the activity is resumed, so an error that arrives while the activity is paused or finishing is
 * dropped.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;

/** Replaces any shown error dialog with a new one. */
final class CreateAccountErrorRunnable
        implements Runnable {

    final CreateAccountActivity activity;
    final String title, message;

    CreateAccountErrorRunnable(CreateAccountActivity activity, String title, String message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    @Override
    public final void run() {
        if (this.activity.isResumed()) {
            DialogFragment errorDialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag_error");
            if (errorDialog != null) {
                errorDialog.dismiss();
            }
            AlertDialogFragment dialog = new AlertDialogFragment();
            dialog.setTitle(this.title);
            dialog.setMessage(this.message);
            dialog.setPositiveText(StringIds.signupErrorPositiveButton);
            dialog.setNegativeText(StringIds.signupErrorNegativeButton);
            dialog.setListener(new ErrorDialogResultCallback(this));
            dialog.show(activity.getSupportFragmentManager(), "tag_error");
        }
    }

}
