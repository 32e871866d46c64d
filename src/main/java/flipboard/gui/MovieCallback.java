/*
 * Result callback that asks the FlippingContainer it receives to refresh; any other argument type
 * makes the cast throw ClassCastException.
 */
package flipboard.gui;

import flipboard.gui.anim.FlippingContainer;
import flipboard.util.ResultCallback;

final class MovieCallback implements ResultCallback {
    final BitmapView handle;

    MovieCallback(BitmapView handle) {
        this.handle = handle;
    }

    @Override
    public final void accept(Object param) {
        ((FlippingContainer) param).requestRefresh();
    }
}
