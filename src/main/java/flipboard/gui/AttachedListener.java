/*
 * Callback for ancestor traversal on attach; it asks each FlippingContainer it receives to refresh
 * itself.
 */
package flipboard.gui;

import flipboard.gui.anim.FlippingContainer;
import flipboard.util.ResultCallback;

final class AttachedListener implements ResultCallback {
    final BitmapView view;

    AttachedListener(BitmapView view) {
        this.view = view;
    }

    @Override
    public final void accept(Object container) {
        ((FlippingContainer) container).requestRefresh();
    }
}
