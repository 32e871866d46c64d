/*
 * Handles a cancel of the sign-up progress dialog: it cancels the pending request task if the
 * shared AtomicReference already holds one, then dismisses the dialog. If the cancel arrives
 * before createAccount has returned, the reference is still null and only the dialog closes.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import java.util.concurrent.atomic.AtomicReference;

import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.service.FlapRequestTask;

final class CreateAccountProgressCallback
        extends DialogListenerDelegate {
    final CreateAccountClickListener parent;
    final AtomicReference reference;

    CreateAccountProgressCallback(CreateAccountClickListener parent, AtomicReference reference) {
        this.parent = parent;
        this.reference = reference;
    }
    @Override
    public final void onCancel(DialogFragment dialog) {
        if (this.reference.get() != null) {
            ((FlapRequestTask) this.reference.get()).cancel();
        }
        dialog.dismiss();
    }
}
