/*
 * Delegate for the sign-out confirmation dialog. When its onAttach callback runs, it dismisses the
 * dialog and signs out with the FlipboardActivity held by SignOutPreference.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.service.FlipboardManager;

final class SignOutConfirmListener extends DialogListenerDelegate {
    final SignOutPreference preference;

    SignOutConfirmListener(SignOutPreference signOutPreference) {
        this.preference = signOutPreference;
    }

    @Override
    public final void onAttach(DialogFragment dialog) {
        // Dismissal happens before signOut starts, so the dialog is gone while sign-out runs.
        dialog.dismiss();
        FlipboardManager.instance.signOut(this.preference.flipboardActivity);
    }
}
