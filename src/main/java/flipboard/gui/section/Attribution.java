/*
 * Base view group for an attribution strip. Subclasses bind a section and a feed item, switch dark
 * mode and refresh; this class supplies the padding and spacing read from dimension resources and
 * two layout helpers. Subclasses must measure their children, using measureExactly for fixed-size
 * views, before onLayout calls layoutRow, because layoutRow reads only measured sizes. Subclasses
 * assign flipButton and authorButton, and layoutRow skips them so they can be placed on their own.
 */
package flipboard.gui.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.DimenRes;
import flipboard.model.FeedItem2;
import flipboard.service.Section;

import java.util.List;

public abstract class Attribution extends ViewGroup {
    /**
     * Pixel sizes resolved once per instance. Both constructors must set them because the fields
     * are final.
     */
    protected final int sidePadding;
    protected final int itemSpacing;
    protected AttributionButtonWithText flipButton;
    protected AttributionButtonWithText authorButton;

    public Attribution(Context context) {
        super(context);
        sidePadding = getResources().getDimensionPixelSize(DimenRes.attribution_padding);
        itemSpacing = getResources().getDimensionPixelSize(DimenRes.attribution_spacing);
    }

    public Attribution(Context context, AttributeSet attrs) {
        super(context, attrs);
        sidePadding = getResources().getDimensionPixelSize(DimenRes.attribution_padding);
        itemSpacing = getResources().getDimensionPixelSize(DimenRes.attribution_spacing);
    }

    public abstract void bind(Section section, FeedItem2 item);

    /**
     * No-op by default; subclasses may override it.
     */
    public void reset() {
    }

    public abstract void setDarkMode(boolean darkMode);

    public abstract boolean isDarkMode();

    public abstract void refresh();


    /**
     * Lays the visible views out in a row, vertically centered on the tallest one.
     * The flip and author buttons are skipped. Returns the row height.
     */
    protected final int layoutRow(int left, int top, List<View> actionViews) {
        // This pass finds the tallest child, counting GONE children and the two skipped buttons,
        // so every placed child is centered against the same height.
        int maxButtonHeight = 0;
        for (View child : actionViews) {
            maxButtonHeight = Math.max(maxButtonHeight, child.getMeasuredHeight());
        }
        int x = left;
        for (View child : actionViews) {
            if (child != flipButton && child != authorButton) {
                if (child.getVisibility() != GONE) {
                    // Centers each child on the tallest one: with a max of 48 and a child of 30,
                    // childTop = top + 24 - 15 = top + 9.
                    int childTop = top + maxButtonHeight / 2 - child.getMeasuredHeight() / 2;
                    child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                    // Each step advances by the child's width plus spacing, so the spacing after
                    // the last child goes unused.
                    x += child.getMeasuredWidth() + itemSpacing;
                }
            }
        }
        // Returns the maximum even when every child is GONE, and 0 for an empty list.
        return maxButtonHeight;
    }


    /**
     * Layout params must hold fixed pixel sizes, because width and height go straight into EXACTLY
     * specs.
     */
    protected static void measureExactly(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        view.measure(
                MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY));
    }
}
