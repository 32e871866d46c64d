package flipboard.activities;

import android.support.v4.app.d;

import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.service.FlipboardManager;

final class SignOutConfirmListener extends DialogListenerDelegate {
    final SignOutPreference preference;

    SignOutConfirmListener(SignOutPreference signOutPreference) {
        this.preference = signOutPreference;
    }

    @Override
    public final void onAttach(d dialog) {
        dialog.a();
        FlipboardManager.instance.signOut(this.preference.flipboardActivity);
    }
}
