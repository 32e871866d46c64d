/*
 * Deletes an account when its dialog's positive button is pressed.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.service.FlipboardManager;

final class DeleteAccountDialogListener extends DialogListenerDelegate {

    final String accountId;
    final ContentDrawerActivity activity;

    DeleteAccountDialogListener(ContentDrawerActivity activity, String accountId) {
        this.activity = activity;
        this.accountId = accountId;
    }

    @Override
    public final void onAttach(DialogFragment dialogFragment) {
        super.onAttach(dialogFragment);
        FlipboardManager.instance.signOutAccount(accountId);
    }

}
