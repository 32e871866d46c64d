/*
 * Dialog listener that carries out a grid drop. When the dialog shows, it calls animateRemoval
 * with fromIndex and removeItem with toIndex, then requests a redraw. When the dialog attaches, it
 * calls completeDrop with both indices.
 */
package flipboard.gui.grid;

import flipboard.gui.dialog.DialogListenerDelegate;

final class GridAnimationListener extends DialogListenerDelegate {

	final DragDropGrid grid;
	final int fromIndex;
	final int toIndex;

	GridAnimationListener(DragDropGrid grid, int fromIndex, int toIndex) {
		super();
		this.grid = grid;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
	}

	@Override public void onShow(android.support.v4.app.DialogFragment parent) {
		super.onShow(parent);
		DragDropGrid.animateRemoval(grid, fromIndex);
		DragDropGrid.removeItem(grid, toIndex);
		grid.invalidate();
	}

	@Override public void onAttach(android.support.v4.app.DialogFragment owner) {
		super.onAttach(owner);
		DragDropGrid.completeDrop(grid, fromIndex, toIndex);
	}

}
