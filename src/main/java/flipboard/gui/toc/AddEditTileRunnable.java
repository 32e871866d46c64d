/*
 * Runnable that adds a tile's merged drag view at the front of one page, then clears the views
 * another page keeps only for their removal animation.
 */
package flipboard.gui.toc;

import android.view.View;

final class AddEditTileRunnable implements Runnable {
    final TileDragController controller;
    final DynamicGridLayout fromPage;
    final View view;
    final DynamicGridLayout toPage;

    AddEditTileRunnable(TileDragController controller, DynamicGridLayout fromPage, View view, DynamicGridLayout toPage) {
        this.controller = controller;
        this.fromPage = fromPage;
        this.view = view;
        this.toPage = toPage;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Index 0 places the new view first among the page's children; getDragView is called with
        // true here, unlike in startDrag.
        fromPage.addView(((EditableTile) view).getDragView(true), 0);
        toPage.clearDisappearingChildren();
    }
}
