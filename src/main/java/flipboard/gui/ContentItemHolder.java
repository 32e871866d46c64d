/*
 * Holds a content row's divider, two view groups, four text cells and four image views.
 */
package flipboard.gui;

import android.view.View;
import android.view.ViewGroup;

final class ContentItemHolder {
	View dividerView;
	ViewGroup groupA;
	ViewGroup groupB;
	TextSegmentTarget cellA;
	TextSegmentTarget cellB;
	TextSegmentTarget cellC;
	TextSegmentTarget cellD;
	FLImageView imageView;
	FLImageView imageViewB;
	FLImageView imageViewC;
	FLImageView imageViewD;
}
