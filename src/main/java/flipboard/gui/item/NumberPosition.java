/*
 * Two placements for a number: left or top.
 */
package flipboard.gui.item;

enum NumberPosition {
	numberLeft,
	numberTop
}
