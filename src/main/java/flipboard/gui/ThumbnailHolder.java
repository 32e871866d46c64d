/*
 * Holds the single text cell of a thumbnail row.
 */
package flipboard.gui;

final class ThumbnailHolder {
	TextSegmentTarget cell;
}
