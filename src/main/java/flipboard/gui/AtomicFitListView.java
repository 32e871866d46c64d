/*
 * Lays out children in one horizontal row, showing only the leading children that fit whole in the
 * available width and dropping the rest. Measuring records how many fit and their total width, and
 * layout reuses both to place them, starting from the right edge in right-to-left mode.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import flipboard.util.AndroidUtil;

public class AtomicFitListView extends ViewGroup {

    /**
     * Set by onMeasure and read by onLayout; children at or after this index are never laid out.
     */
    protected int visibleCount = 0;
    protected int contentWidth = 0;

    public AtomicFitListView(Context context) {
        super(context);
    }

    public AtomicFitListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        visibleCount = getChildCount();
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The width already used is passed in, so each child is measured against only the
            // width left over.
            measureChildWithMargins(child, widthMeasureSpec, contentWidth, heightMeasureSpec, 0);
            ViewGroup.MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + mlp.leftMargin + mlp.rightMargin;
            contentWidth += childWidth;
            // For example, w=300 with 10 padding on each side and three 100-wide children: after
            // two the total is 220, the third makes 320, so visibleCount becomes 2 and
            // contentWidth returns to 200.
            if (getPaddingLeft() + contentWidth + getPaddingRight() > w) {
                visibleCount = i;
                contentWidth -= child.getMeasuredWidth() + mlp.leftMargin + mlp.rightMargin;
                break;
            }
            int childHeight = child.getMeasuredHeight() + mlp.topMargin + mlp.bottomMargin;
            // Only children that fit add to the height, because the break comes before this line.
            contentHeight = Math.max(contentHeight, childHeight);
        }

        this.contentWidth = contentWidth;
        setMeasuredDimension(getPaddingLeft() + contentWidth + getPaddingRight(), getPaddingTop() + contentHeight + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        // if in RTL, start from the other side
        if(AndroidUtil.isRtlLayout()) {
            // The row keeps its left-to-right child order but is pushed so its right end meets the
            // right padding.
            x = getWidth() - getPaddingRight() - contentWidth;
        }
        for (int i=0; i < visibleCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
            child.layout(x + mlp.leftMargin, y + mlp.topMargin, x + mlp.leftMargin + child.getMeasuredWidth(), y + mlp.topMargin + child.getMeasuredHeight());
            x += mlp.leftMargin + mlp.rightMargin + child.getMeasuredWidth();
        }
    }
}
