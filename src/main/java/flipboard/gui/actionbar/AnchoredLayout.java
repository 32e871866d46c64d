/*
 * Positions an overflow popup's scroll view next to an anchor view, or at the bottom centre when
 * there is no anchor. The layout fills the whole space it is given. It places host.scrollView
 * above the anchor when the anchor sits in the lower half, and below it otherwise. onMeasure and
 * onLayout each compute the anchor bounds and the above/below choice again. A touch outside the
 * scroll view dismisses the overflow menu through the host's action bar.
 */
package flipboard.gui.actionbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import flipboard.app.DimenRes;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;

/**
 * on-screen container layout for a popup view.
 */
final class AnchoredLayout extends FrameLayout {
	final ActionMenuPopup host;
	private boolean anchorAbove;

	private int left;
	private int top;

	AnchoredLayout(ActionMenuPopup host, Context context) {
		super(context);
		this.host = host;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		boolean consumed = false;
		// Touches outside the popup content are consumed and close the menu. Touches inside return
		// false, so the scroll view handles them.
		if (!AndroidUtil.isEventInView(event, host.scrollView)) {
			host.actionBar.dismissOverflowMenu();
			consumed = true;
		}
		return consumed;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(width, height);

		Rect anchorBounds;
		if (host.anchorView != null) {
			int[] loc = AndroidUtil.getLocationOnScreen(host.anchorView);
			anchorBounds = new Rect(loc[0], loc[1], loc[0] + host.anchorView.getWidth(), loc[1] + host.anchorView.getHeight());
		} else {
			// With no anchor, the anchor is a zero-width point at the bottom centre. Its centre
			// then equals height, which is always at least height / 2, so the popup goes above it.
			anchorBounds = new Rect(width / 2, height, width / 2, height);
		}

		// Example: height 1000 with the anchor at top 800 and bottom 900 gives a centre of 850,
		// which is at least 500, so the popup opens above the anchor.
		anchorAbove = anchorBounds.top + anchorBounds.height() / 2 >= height / 2;

		// The available height is the space on the chosen side, minus the popup vertical margin.
		// AT_MOST lets the scroll view be shorter than this.
		int scrollHeight = anchorAbove ? anchorBounds.top : (height - anchorBounds.bottom);

		Resources res = host.contentView.getResources();
		scrollHeight -= res.getDimensionPixelSize(DimenRes.popupVerticalMargin);

		host.scrollView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
		    MeasureSpec.makeMeasureSpec(scrollHeight, MeasureSpec.AT_MOST));
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		int scrollWidth = host.scrollView.getMeasuredWidth();
		int scrollHeight = host.scrollView.getMeasuredHeight();
		int width = r - l;
		int height = b - t;

		Rect anchorBounds;
		if (host.anchorView != null) { // anchored popup
			int[] loc = AndroidUtil.getLocationOnScreen(host.anchorView);
			anchorBounds = new Rect(loc[0], loc[1], loc[0] + host.anchorView.getWidth(), loc[1] + host.anchorView.getHeight());
		} else { // centered popup
			anchorBounds = new Rect(width / 2, height, width / 2, height);
		}

		MarginLayoutParams marginParams = (MarginLayoutParams) host.scrollView.getLayoutParams();
		int minLeft = 0 + marginParams.leftMargin;
		int maxLeft = width - scrollWidth - marginParams.rightMargin;
		// The popup is centred horizontally on the anchor, then clamped with minLeft and maxLeft.
		// Example: width 1080, scrollWidth 400 and anchor centre 1000 give 800, which is pulled
		// back to 680 minus the right margin.
		left = CommonUtil.clamp(anchorBounds.centerX() - scrollWidth / 2, minLeft, maxLeft);

		anchorAbove = anchorBounds.top + anchorBounds.height() / 2 >= height / 2;

		// Above: the popup's bottom edge meets the anchor's top. Below: the popup's top edge meets
		// the anchor's bottom.
		top = anchorAbove ? anchorBounds.top - scrollHeight : anchorBounds.bottom;
		host.scrollView.layout(left, top, left + scrollWidth, top + scrollHeight);
	}
}
