/*
 * Routes a dialog choice to the DialogInterface.OnClickListener at the chosen index of the stored
 * list, passing it the fragment's underlying Dialog and the same index.
 */
package flipboard.util;

import android.content.DialogInterface;

import java.util.List;

import flipboard.gui.dialog.DialogListenerDelegate;

final class DialogListItemDispatcher extends DialogListenerDelegate {
    final List listeners;

    DialogListItemDispatcher(List list) {
        this.listeners = list;
    }

    @Override
    public final void onChoice(android.support.v4.app.DialogFragment dialog, int which) {
        ((DialogInterface.OnClickListener) this.listeners.get(which)).onClick(dialog.getDialog(), which);
    }
}
