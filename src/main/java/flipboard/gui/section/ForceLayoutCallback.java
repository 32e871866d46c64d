/*
 * Applied to each child view of the current page, it marks the view as needing layout so that the
 * next layout pass remeasures it.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.util.ResultCallback;

final class ForceLayoutCallback implements ResultCallback {
    final ItemMenuDialogListener listener;

    ForceLayoutCallback(ItemMenuDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public final void accept(Object view) {
        ((View) view).forceLayout();
    }
}
