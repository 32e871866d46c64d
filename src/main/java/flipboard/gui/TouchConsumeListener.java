/*
 * Touch listener that returns true for every event, so the view's own touch handling never
 * receives them.
 */
package flipboard.gui;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumeListener implements View.OnTouchListener {
    final ContentDrawerAdapter adapter;

    TouchConsumeListener(ContentDrawerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
