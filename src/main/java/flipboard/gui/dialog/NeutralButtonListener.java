/*
 * Relays a neutral-button click to the fragment's lifecycle listener through its onDetach
 * callback; the which code is not passed on.
 */
package flipboard.gui.dialog;

import android.content.DialogInterface;

final class NeutralButtonListener implements DialogInterface.OnClickListener {
    final AlertDialogFragment owner;

    NeutralButtonListener(AlertDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.owner.listener != null) {
            this.owner.listener.onDetach(this.owner);
        }
    }
}
