/*
 * Does nothing until the scroller reports it has drawn. Then it clears the page's keepDrawing flag
 * and unregisters the listener from the scroller's tree observer, so later draws queue no more
 * checks.
 */
package flipboard.gui.anim;

import android.view.ViewTreeObserver;

final class ScrollPreDrawRunnable implements Runnable {
    final ScrollPreDrawListener parent;
    final ViewTreeObserver.OnPreDrawListener listener;

    ScrollPreDrawRunnable(ScrollPreDrawListener parent, ViewTreeObserver.OnPreDrawListener listener)
    {
        this.parent = parent;
        this.listener = listener;
    }

    public final void run() {
        if (this.parent.scroller.drawn) {
            this.parent.page.keepDrawing = false;
            this.parent.scroller.getViewTreeObserver().removeOnPreDrawListener(this.listener);
        }
    }
}
