/*
 * Routes a dialog choice to the element of the stored list at the chosen index, which must be a
 * DialogLifecycleListener; the index must lie within the list.
 */
package flipboard.util;

import java.util.List;

import flipboard.gui.dialog.DialogLifecycleListener;
import flipboard.gui.dialog.DialogListenerDelegate;

final class DialogItemDispatcher extends DialogListenerDelegate {
    final List items;

    DialogItemDispatcher(List list) {
        this.items = list;
    }

    @Override
    public final void onChoice(android.support.v4.app.DialogFragment dialog, int i) {
        ((DialogLifecycleListener) this.items.get(i)).onChoice(dialog, i);
    }

}
