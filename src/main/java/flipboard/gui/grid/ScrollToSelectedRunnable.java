package flipboard.gui.grid;

final class ScrollToSelectedRunnable implements Runnable {

	final DragDropGrid grid;

	ScrollToSelectedRunnable(DragDropGrid grid) {this.grid = grid;}

	@Override public void run() {
		if (grid.draggedView != null) {
			grid.dragTo(grid.draggedView.getLeft() + grid.draggedView.getMeasuredWidth() / 2 - 1, grid.draggedView.getTop() + grid.draggedView.getMeasuredHeight() / 2 - 1);
		}
	}

}
