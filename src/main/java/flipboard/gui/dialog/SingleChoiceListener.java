/*
 * Reports a single-choice selection to the fragment's lifecycle listener as onChoice, with the
 * fragment and the chosen index; nothing happens without a listener.
 */
package flipboard.gui.dialog;

import android.content.DialogInterface;

final class SingleChoiceListener implements DialogInterface.OnClickListener {
    final AlertDialogFragment owner;

    SingleChoiceListener(AlertDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int index) {
        if (this.owner.listener != null) {
            this.owner.listener.onChoice(this.owner, index);
        }
    }
}
