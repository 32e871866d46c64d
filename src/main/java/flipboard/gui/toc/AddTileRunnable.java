/*
 * Runnable that appends a tile view to one page, then clears the views another page keeps only for
 * their removal animation.
 */
package flipboard.gui.toc;

import android.view.View;

final class AddTileRunnable implements Runnable {
    final TileDragController controller;
    final DynamicGridLayout fromPage;
    final View view;
    final DynamicGridLayout toPage;

    AddTileRunnable(TileDragController controller, DynamicGridLayout fromPage, View view, DynamicGridLayout toPage) {
        this.controller = controller;
        this.fromPage = fromPage;
        this.view = view;
        this.toPage = toPage;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // With no index the view is appended after the page's current children, so it must not
        // already have a parent.
        fromPage.addView(view);
        toPage.clearDisappearingChildren();
    }
}
