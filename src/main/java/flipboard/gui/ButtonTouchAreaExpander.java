/*
 * Runnable that enlarges the tap target of an FLButton's inner Button by hitPadding pixels on
 * every side by installing a TouchDelegate on the button's parent view.
 */
package flipboard.gui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;

final class ButtonTouchAreaExpander implements Runnable {
    final FLButton button;
    final Button innerButton;
    final int hitPadding;

    ButtonTouchAreaExpander(FLButton button, Button buttonField, int hitPadding) {
        this.button = button;
        this.innerButton = buttonField;
        this.hitPadding = hitPadding;
    }

    @Override
    public final void run() {
        Rect rect = new Rect();
        // The hit rect is in parent coordinates and only reflects real bounds once the button has
        // been laid out.
        this.innerButton.getHitRect(rect);
        // A parent holds a single TouchDelegate, so the one installed from this grown rect
        // replaces any earlier one.
        rect.right += this.hitPadding;
        rect.left -= this.hitPadding;
        rect.top -= this.hitPadding;
        rect.bottom += this.hitPadding;
        ((View) this.innerButton.getParent()).setTouchDelegate(new TouchDelegate(rect, this.innerButton));
    }
}
