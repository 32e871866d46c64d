/*
 * Holds the single text cell of a drawer row view.
 */
package flipboard.gui;

final class DrawerCellHolder {
	TextSegmentTarget cell;
}
