/*
 * Moves the dragged view back to its own midpoint.
 */
package flipboard.gui.grid;

final class ScrollToSelectedRunnable implements Runnable {

	final DragDropGrid grid;

	ScrollToSelectedRunnable(DragDropGrid grid) {this.grid = grid;}

	@Override public void run() {
		// With left 100 and width 200, the x passed is 100 + 100 - 1 = 199. Nothing happens when
		// no drag is in progress.
		if (grid.dragView != null) {
			grid.moveDragView(grid.dragView.getLeft() + grid.dragView.getMeasuredWidth() / 2 - 1, grid.dragView.getTop() + grid.dragView.getMeasuredHeight() / 2 - 1);
		}
	}

}
