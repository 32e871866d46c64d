/*
 * Runnable that calls DragDropGrid.postGridUpdate for its grid when it runs.
 */
package flipboard.gui.grid;

final class GridRefreshRunnable implements Runnable {

	final DragDropGrid grid;

	GridRefreshRunnable(DragDropGrid grid) {this.grid = grid;}

	@Override public void run() {
		DragDropGrid.postGridUpdate(grid);
	}

}
