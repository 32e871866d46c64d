/*
 * Deletes an account when its dialog is shown.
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
    public final void onShow(DialogFragment dialogFragment) {
        super.onShow(dialogFragment);
        // This runs on show, before the user can respond, so deletion is not tied to a confirming
        // button.
        FlipboardManager.instance.deleteAccount(accountId);
    }

}
