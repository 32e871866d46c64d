/*
 * Handles the onAttach event of the sign-up error dialog. When the dialog has an activity, it sets
 * RESULT_CANCELED on the sign-up activity with a "result" extra of 101, then finishes the dialog's
 * activity. With no activity attached, nothing happens.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.DialogListenerDelegate;

final class ErrorDialogResultCallback  extends DialogListenerDelegate {
    final CreateAccountErrorRunnable parent;

    ErrorDialogResultCallback(CreateAccountErrorRunnable parent) {
        this.parent = parent;
    }
    @Override
    public final void onAttach(DialogFragment dialog) {
        Activity activity = dialog.getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("result", 101);
            this.parent.activity.setResult(Activity.RESULT_CANCELED, intent);
            activity.finish();
        }
    }
}
