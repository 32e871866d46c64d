/*
 * Touch listener that swallows every touch on the detail view while its loading flag is set and
 * lets touches through otherwise.
 */
package flipboard.gui.item;

import android.view.MotionEvent;
import android.view.View;

final class FlipmagBlockTouchListener implements View.OnTouchListener {
    final FlipmagDetailViewTablet tablet;

    FlipmagBlockTouchListener(FlipmagDetailViewTablet flipmagDetailViewTablet) {
        this.tablet = flipmagDetailViewTablet;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning true marks the event handled, so the view itself never sees touches during
        // loading.
        return this.tablet.loading;
    }
}
