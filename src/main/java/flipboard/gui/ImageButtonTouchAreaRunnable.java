/*
 * Runnable that widens an FLImageButton's inner ImageButton hit area by padding on every side
 * through a TouchDelegate set on its parent view.
 */
package flipboard.gui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageButton;

final class ImageButtonTouchAreaRunnable implements Runnable {
    final FLImageButton owner;
    final ViewParent parent;
    final ImageButton imageButton;
    final int padding;

    ImageButtonTouchAreaRunnable(FLImageButton owner, ViewParent parent, ImageButton imageButton, int padding) {
        this.owner = owner;
        this.parent = parent;
        this.imageButton = imageButton;
        this.padding = padding;
    }

    @Override
    public final void run() {
        // It acts only if the button still has the parent that was captured when the runnable was
        // created; if the button has been moved or detached, nothing changes.
        if (this.parent == this.imageButton.getParent()) {
            Rect rect = new Rect();
            // getHitRect gives parent coordinates, which is what the TouchDelegate on that parent
            // expects.
            this.imageButton.getHitRect(rect);
            rect.right += this.padding;
            rect.left -= this.padding;
            rect.top -= this.padding;
            rect.bottom += this.padding;
            ((View) this.parent).setTouchDelegate(new TouchDelegate(rect, this.imageButton));
        }
    }
}
