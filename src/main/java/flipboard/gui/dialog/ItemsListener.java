/*
 * Reports a click in the plain items list to the fragment's lifecycle listener as onChoice, with
 * the fragment and the clicked index.
 */
package flipboard.gui.dialog;

import android.content.DialogInterface;

final class ItemsListener implements DialogInterface.OnClickListener {
    final AlertDialogFragment owner;

    ItemsListener(AlertDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int index) {
        if (this.owner.listener != null) {
            this.owner.listener.onChoice(this.owner, index);
        }
    }
}
