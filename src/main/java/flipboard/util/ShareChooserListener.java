/*
 * Routes a choice in a list dialog to one of several click listeners held in the same order as the
 * entries.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.gui.dialog.DialogListenerDelegate;

import java.util.List;

final class ShareChooserListener extends DialogListenerDelegate {
    /**
     * Raw list: every element must be a DialogInterface.OnClickListener, and it must hold an
     * element for every index the dialog can report, or the get or the cast throws.
     */
    final List actions;

    ShareChooserListener(List actions){
        this.actions = actions;
    }

    // Forwards the chosen entry to the click listener at the same position.
    @Override
    public final void onChoice(android.support.v4.app.DialogFragment dialog, int which) {
        ((DialogInterface.OnClickListener)this.actions.get(which)).onClick(dialog.getDialog(), which);
    }
}
