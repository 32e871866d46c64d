/*
 * Confirm button of the sign-out prompt: dismisses the dialog, signs out the activity's account,
 * then finishes the activity.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class ReadLaterSignOutConfirmListener implements DialogInterface.OnClickListener {
    final ReadLaterSignOutActivity activity;

    ReadLaterSignOutConfirmListener(ReadLaterSignOutActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int id) {
        this.activity.dismissDialogSafely(dialog);
        this.activity.service.signOutAccount(this.activity.accountId);
        // Result code 10 is set before finish so the calling activity receives it.
        this.activity.setResult(10);
        this.activity.finish();
    }
}
