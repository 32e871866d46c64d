/*
 * Relays a positive-button click to the fragment's lifecycle listener through its onAttach
 * callback; the which code is not passed on.
 */
package flipboard.gui.dialog;

import android.content.DialogInterface;

final class PositiveButtonListener implements DialogInterface.OnClickListener {
    final AlertDialogFragment owner;

    PositiveButtonListener(AlertDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.owner.listener != null) {
            this.owner.listener.onAttach(this.owner);
        }
    }
}
