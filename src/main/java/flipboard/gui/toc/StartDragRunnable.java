/*
 * Runnable, posted 100 ms after startDrag, that completes the switch into dragging.
 */
package flipboard.gui.toc;

import android.view.View;

final class StartDragRunnable implements Runnable {
    final TileDragController controller;
    final View draggedView;

    StartDragRunnable(TileDragController controller, View draggedView) {
        this.controller = controller;
        this.draggedView = draggedView;
    }

    @Override
    public final void run() {
        // Shows the placeholder and hides the real tile in one step, so the tile appears once at
        // any moment.
        controller.placeholderView.setVisibility(View.VISIBLE);
        draggedView.setVisibility(View.INVISIBLE);
        // The dragged tile goes to dragging mode and all other tiles to editing mode, then the
        // placeholder itself is set to dragging.
        controller.setChildrenMode(TileMode.dragging, TileMode.editing);
        if (controller.placeholderView instanceof EditableTile) {
            ((EditableTile) controller.placeholderView).setTileMode(TileMode.dragging, true);
        }
        controller.mode = TileMode.dragging;
    }
}
