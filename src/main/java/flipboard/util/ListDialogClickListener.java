/*
 * Forwards a dialog choice to the DialogInterface.OnClickListener stored at the chosen index,
 * giving it the fragment's Dialog and the index; an index outside the list throws.
 */
package flipboard.util;

import android.content.DialogInterface;

import java.util.List;

import flipboard.gui.dialog.DialogListenerDelegate;

final class ListDialogClickListener extends DialogListenerDelegate {
    final List listeners;

    ListDialogClickListener(List list) {
        this.listeners = list;
    }

    @Override
    public final void onChoice(android.support.v4.app.DialogFragment dialogFragment, int which) {
        ((DialogInterface.OnClickListener) this.listeners.get(which)).onClick(dialogFragment.getDialog(), which);
    }
}
