/*
 * An ImageButton that, once attached to a parent view, schedules an ImageButtonTouchAreaRunnable
 * to enlarge its touch area to at least the min_touch_size dimension.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageButton;

import flipboard.app.DimenRes;
import flipboard.service.FlipboardManager;

public class FLImageButton extends ImageButton {
    public FLImageButton(Context context) {
        super(context);
    }

    public FLImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FLImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Class<View> viewClass = View.class;
        ViewParent parent = this.getParent();
        if (viewClass.isInstance(parent)) {
            final int touchSize = getResources().getDimensionPixelSize(DimenRes.min_touch_size);
            Runnable delayedTask = new ImageButtonTouchAreaRunnable(this, parent, this, touchSize);
            // Runs after layout so the button and its parent have real sizes when the touch area
            // is computed.
            FlipboardManager.instance.postToUiThread(delayedTask);
        }
    }
}
