package flipboard.gui;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumeListener implements View.OnTouchListener {
    final ContentDrawerAdapter listener;

    TouchConsumeListener(ContentDrawerAdapter paramContentDrawerAdapter) {
        this.listener = paramContentDrawerAdapter;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        return true;
    }
}
