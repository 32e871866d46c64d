/*
 * Runnable, posted 20 ms after startDrag, that first positions the dragged tile under the finger.
 */
package flipboard.gui.toc;

final class DragPositionRunnable implements Runnable {
    final TileDragController controller;

    DragPositionRunnable(TileDragController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Shifts by one extra pixel on each axis. For example, touch (290, 150) with grab offset
        // (40, 30) gives (249, 119).
        controller.moveDraggedView(controller.touchX - controller.grabOffsetX - 1, controller.touchY - controller.grabOffsetY - 1);
    }
}
