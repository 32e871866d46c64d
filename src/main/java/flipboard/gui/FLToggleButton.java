/*
 * Toggle button with blank on and off labels. Once attached under a View parent, it posts a
 * TouchAreaRunnable to the UI thread with the toggleTouchTarget dimension converted to pixels.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ToggleButton;

import flipboard.app.DimenRes;
import flipboard.service.FlipboardManager;

public class FLToggleButton extends ToggleButton {
    public FLToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FLToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTextOn("");
        setTextOff("");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // isInstance is false for a null parent as well, so a view without a View parent posts
        // nothing.
        if (View.class.isInstance(parent)) {
            int clickTarget = getResources().getDimensionPixelSize(DimenRes.toggleTouchTarget);
            FlipboardManager.instance.postToUiThread(new TouchAreaRunnable(this, parent, this, clickTarget));
        }
    }
}
