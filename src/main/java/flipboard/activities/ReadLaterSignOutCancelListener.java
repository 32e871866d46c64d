/*
 * Cancel button of the sign-out prompt: dismisses the dialog and leaves both the account and the
 * activity as they are.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class ReadLaterSignOutCancelListener implements DialogInterface.OnClickListener {
    final ReadLaterSignOutActivity activity;

    ReadLaterSignOutCancelListener(ReadLaterSignOutActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int id) {
        this.activity.dismissDialogSafely(dialog);
    }
}
