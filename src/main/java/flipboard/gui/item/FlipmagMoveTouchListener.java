/*
 * Touch listener that consumes move events and passes downs, ups and every other action on to the
 * view.
 */
package flipboard.gui.item;

import android.view.MotionEvent;
import android.view.View;

final class FlipmagMoveTouchListener implements View.OnTouchListener {
    final FlipmagDetailViewTablet tablet;

    FlipmagMoveTouchListener(FlipmagDetailViewTablet flipmagDetailViewTablet) {
        this.tablet = flipmagDetailViewTablet;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_MOVE returns true; a down returns false, so the view still gets the start of
        // each gesture and its taps.
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
