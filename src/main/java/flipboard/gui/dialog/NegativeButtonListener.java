/*
 * Relays a negative-button click to the fragment's lifecycle listener through its onShow callback;
 * the which code is not passed on.
 */
package flipboard.gui.dialog;

import android.content.DialogInterface;

final class NegativeButtonListener implements DialogInterface.OnClickListener {
    final AlertDialogFragment owner;

    NegativeButtonListener(AlertDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.owner.listener != null) {
            this.owner.listener.onShow(this.owner);
        }
    }
}
