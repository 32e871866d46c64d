/*
 * Mutable column and row pair that also records the grid it belongs to.
 */
package flipboard.gui.grid;

final class CellPosition {

	public int column;
	public int row;

	final DragDropGrid grid;

	public CellPosition(DragDropGrid grid, int column, int row) {
		this.grid = grid;
		this.column = column;
		this.row = row;
	}

}
