/*
 * Holds two text cells plus an image view and a badge view.
 */
package flipboard.gui;

final class ItemHolder {
	TextSegmentTarget primaryCell;
	TextSegmentTarget secondaryCell;
	FLImageView imageView;
	FLImageView badgeView;
}
