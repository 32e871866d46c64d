/*
 * Holds references to one card's icon, avatar, thumbnail, text, label, layout, spacer and divider
 * views; it has only package-private fields and no behavior.
 */
package flipboard.gui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

final class CardViewHolder {
	FLImageView iconView;
	FLImageView avatarView;
	FLImageView thumbView;
	FLStaticTextView serviceTitleView;
	FLStaticTextView titleView;
	FLStaticTextView authorView;
	FLStaticTextView subtitleView;
	FLStaticTextView sourceView;
	FLStaticTextView timeView;
	LinearLayout container;
	RelativeLayout leftPanel;
	RelativeLayout rightPanel;
	FLLabelTextView labelView;
	FLLabelTextView countView;
	View spacer;
	View divider;
	View dividerTop;
	View dividerBottom;
}
