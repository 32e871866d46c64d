/*
 * Final step of a drop: removes the floating placeholder from the container.
 */
package flipboard.gui.toc;

final class RemoveDragViewRunnable implements Runnable {
    final DropRunnable parent;

    RemoveDragViewRunnable(DropRunnable dropRunnable) {
        this.parent = dropRunnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Reaches the controller through the DropRunnable and removes whichever view
        // placeholderView holds when this runs.
        this.parent.controller.container.removeView(this.parent.controller.placeholderView);
    }
}
