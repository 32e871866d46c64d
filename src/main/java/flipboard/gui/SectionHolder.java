/*
 * Holds a section row's group view, text cell, image view and divider view.
 */
package flipboard.gui;

import android.view.View;
import android.view.ViewGroup;

final class SectionHolder {
	ViewGroup groupView;
	TextSegmentTarget cell;
	FLImageView imageView;
	View dividerView;
}
