/*
 * Receives a TOCView from the ancestor walk in TileLongClickListener and starts dragging the
 * pressed view there only when that TOCView has no drag in progress.
 */
package flipboard.gui.toc;

import android.view.View;

import flipboard.util.ResultCallback;

final class TileLongClickCallback implements ResultCallback {
    final TileLongClickListener longClickListener;
    final View v;
    TileLongClickCallback(TileLongClickListener longClickListener, View v) {
        this.longClickListener = longClickListener;
        this.v = v;
    }

    @Override
    public final void accept(final Object value) {
        TOCView scroller = (TOCView) value;
        if (scroller.getActiveDragCount() == 0) {
            scroller.startDrag(v);
        }
    }
}
