/*
 * Cancel listener for the account update dialog: it cancels the in-flight request if one is
 * recorded, then dismisses the dialog.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.service.FlapRequestTask;

import java.util.concurrent.atomic.AtomicReference;

final class UpdateAccountCancelListener implements DialogInterface.OnCancelListener {
    final UpdateAccountClickListener clickListener;
    final AtomicReference<FlapRequestTask> requestRef;

    UpdateAccountCancelListener(UpdateAccountClickListener updateAccountClickListener,
                                AtomicReference<FlapRequestTask> requestRef) {
        this.clickListener = updateAccountClickListener;
        this.requestRef = requestRef;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // The reference is filled only after updateAccount returns, so it can be empty; the dialog
        // is dismissed either way.
        if (requestRef.get() != null) {
            ((FlapRequestTask)requestRef.get()).cancel();
        }

        clickListener.activity.dismissDialogSafely(dialog);
    }
}
