/*
 * A field bag for one row: its root view and two side groups, four text cells, and icon, image,
 * badge, button, footer and divider views.
 */
package flipboard.gui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

/*
 * Holds the views of a content drawer cell.
 */
final class ContentDrawerHolder {
	ViewGroup rootView;
	ViewGroup leftGroup;
	ViewGroup rightGroup;

	TextSegmentTarget primaryCell;
	TextSegmentTarget secondaryCell;
	TextSegmentTarget tertiaryCell;
	TextSegmentTarget trailingCell;

	ImageView iconView;
	FLImageView imageView;
	FLImageView badgeView;
	ImageButton button;
	View footerView;
	View dividerView;
}
