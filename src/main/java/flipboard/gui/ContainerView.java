/*
 * A base ViewGroup that measures every child to exactly its own size minus padding and lets
 * descendants find their position within nested containers. getVisiblePosition gives
 * Integer.MIN_VALUE when the window is not visible; otherwise findPosition climbs to the nearest
 * ContainerView ancestor. The default getChildPosition ignores the child and defers further up, so
 * the outermost container returns 0.
 */
package flipboard.gui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class ContainerView extends ViewGroup {
	public ContainerView(Context context) {
		super(context);
	}

	public ContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int availableWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int availableHeight = View.MeasureSpec.getSize(heightMeasureSpec);

		// Children get EXACTLY specs even when this view was given an AT_MOST or UNSPECIFIED spec.
		int availableWidthSpec = View.MeasureSpec.makeMeasureSpec(availableWidth - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		int availableHeightSpec = View.MeasureSpec.makeMeasureSpec(availableHeight - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
		for (int i = getChildCount(); --i >= 0;) {
			View child = getChildAt(i);
			child.measure(availableWidthSpec, availableHeightSpec);
		}
		// The base onMeasure then records this view's own measured size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public int getChildPosition(View child) {
		return getVisiblePosition();
	}

	public final int getVisiblePosition() {
		return getWindowVisibility() != View.VISIBLE ? Integer.MIN_VALUE : findPosition(this);
	}

	public static int findPosition(View current) {
		ViewParent parent;

		while (true) {
			parent = current.getParent();
			if (parent instanceof ContainerView) {
				return ((ContainerView) parent).getChildPosition(current);
			}

			if (parent instanceof View) {
				current = (View) parent;
			} else {
				return 0;
			}
		}
	}

	@TargetApi(11)
	@Override
	public boolean isHardwareAccelerated() {
		// The super method exists only from API 11, so earlier versions report false instead of
		// calling it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return false;
		} else {
			return super.isHardwareAccelerated();
		}
	}

}
