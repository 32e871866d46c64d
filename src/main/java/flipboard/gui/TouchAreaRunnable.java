/*
 * Enlarges a toggle button's touch area by a padding on all four sides by setting a TouchDelegate
 * on the parent. It does this only if the button is still a child of the parent that was captured;
 * otherwise it does nothing.
 */
package flipboard.gui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;
import android.widget.ToggleButton;

final class TouchAreaRunnable implements Runnable {
    final ViewParent parent;
    final ToggleButton toggleButton;
    final int touchPadding;
    final FLToggleButton owner;

    TouchAreaRunnable(FLToggleButton owner, ViewParent parent, ToggleButton toggleButton, int padding) {
        this.owner = owner;
        this.parent = parent;
        this.toggleButton = toggleButton;
        this.touchPadding = padding;
    }

    @Override
    public final void run() {
        if (this.parent == this.toggleButton.getParent()) {
            Rect rect = new Rect();
            // The hit rect is in the parent's coordinates. Padding 10 turns 0,0,40,40 into
            // -10,-10,50,50.
            this.toggleButton.getHitRect(rect);
            rect.left -= this.touchPadding;  //extend to the left
            rect.top -= this.touchPadding;   //extend upward
            rect.bottom += this.touchPadding; //extend downward
            rect.right += this.touchPadding;  //extend to the right
            // A view holds a single touch delegate, so this replaces any delegate the parent had
            // before.
            TouchDelegate touchDelegate = new TouchDelegate(rect, this.toggleButton);
            ((View)this.parent).setTouchDelegate(touchDelegate);
        }
    }
}
