/*
 * Lays children out in a grid of equal cells, row by row, in child order. onMeasure derives one
 * cell size from the measure spec, padding, gaps and grid size and measures every child exactly to
 * it. onLayout places children left to right and wraps to new rows until all are placed. Children
 * that were already present in the previous layout pass are animated to their new cell when the
 * grid is inside a flippable view. addView keeps a trailing TileFrame last, and tagChildren asks
 * HintManager to show hints for section and add-section tiles.
 */
package flipboard.gui.toc;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import flipboard.app.Drawables;
import flipboard.app.FlipboardApplication;
import flipboard.gui.ContainerView;
import flipboard.gui.anim.DetailPagerView;
import flipboard.service.HintManager;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;
import flipboard.util.StringUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DynamicGridLayout extends ContainerView {
    @SuppressWarnings({"UnusedDeclaration"})
    public static final Logger log = Logger.getLogger("test");
    private static final Rect tmpRect = new Rect();
    int rows = 3;
    int columns = 2;
    int horizontalGap = 5;
    int verticalGap = 5;
    int itemWidth;
    int itemHeight;
    /**
     * When set, cells start two positions later, both in getCellRect and, in TV mode, in
     * onLayout's first row.
     */
    boolean offsetFirstRow;
    int layoutPasses = 0;
    /**
     * Children placed by the last layout pass; only these are animated, so a child added since
     * then is placed directly in its cell.
     */
    final Set<View> animatedViews = new HashSet<View>();
    /**
     * Built from the tile frame's intrinsic size plus fixed 30 px margins and passed unchanged to
     * every animateLayout call.
     */
    Rect animationBounds;

    // bounds of the grid cell at the given child index
    static Rect getCellRect(DynamicGridLayout layout, int index, Rect rect) {
        // With 2 columns, index 3 maps to column 1, row 1: left = paddingLeft + itemWidth +
        // horizontalGap, top = paddingTop + itemHeight + verticalGap. A passed rect is filled in
        // place; null allocates a new one.
        if (layout.offsetFirstRow) {
            index += 2;
        }
        int column = index % layout.columns;
        int row = index / layout.columns;
        if (rect == null) {
            rect = new Rect();
        }
        int paddingLeft = layout.getPaddingLeft();
        rect.left = column * (layout.itemWidth + layout.horizontalGap) + paddingLeft;
        rect.top = layout.getPaddingTop() + row * (layout.itemHeight + layout.verticalGap);
        rect.right = rect.left + layout.itemWidth;
        rect.bottom = rect.top + layout.itemHeight;
        return rect;
    }

    public DynamicGridLayout(Context context) {
        super(context);
        setClipChildren(false);
    }

    public DynamicGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);

        Drawable resource = context.getResources().getDrawable(Drawables.toc_tile_frame);

        int width = resource.getIntrinsicWidth();
        int height = resource.getIntrinsicHeight();

        int spaceHorizontal = 30;
        int spaceVertical = 30;
        animationBounds = new Rect(width / 2 + spaceHorizontal, height / 2 + spaceVertical, spaceHorizontal, spaceVertical);
    }

    public final void setGridSize(int rows, int columns) {
        // Only stores the values; they take effect at the next measure pass, since nothing here
        // requests a layout.
        this.rows = rows;
        this.columns = columns;
    }

    public final void setGaps(int h, int v) {
        horizontalGap = h;
        verticalGap = v;
    }

    public final void setOffsetFirstRow() {
        offsetFirstRow = true;
    }

    protected static int getAnimationDuration() {
        return 350;
    }

    public static void bringAllToFront(List<View> views) {
        for (View v : views) {
            v.bringToFront();
        }
    }

    @SuppressWarnings({"SuspiciousNameCombination"})
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        itemWidth = (width - getPaddingLeft() - getPaddingRight() - horizontalGap * (columns - 1)) / columns;
        // Integer division drops the remainder; for example a height of 600 with no padding, a gap
        // of 5 and 3 rows gives (600 - 10) / 3 = 196 per cell.
        itemHeight = (height - getPaddingTop() - getPaddingBottom() - verticalGap * (rows - 1)) / rows;

        int widthspec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
        int heightspec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);

        int i = getChildCount();
        while (--i >= 0) {
            getChildAt(i).measure(widthspec, heightspec);
        }

        // Always reports the full spec sizes, whatever the spec modes are.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Returning here also leaves animatedViews and layoutPasses unchanged.
        if (getChildCount() <= 0) {
            return;
        }

        int width = itemWidth;
        int height = itemHeight;
        int y = getPaddingTop();
        int index = 0;
        // rows continue until every child has been placed
        outer:
        for (int row = 0; ; row++) {
            int x = getPaddingLeft();
            int startColumn = 0;

            // special case for TV Mode, shift top row over by 2 items
            if (offsetFirstRow && row == 0 && FlipboardApplication.sInstance.isTvModeOn()) {
                // Shifts x by two cell widths plus gaps; with only 2 columns the inner loop then
                // places nothing in row 0, and y still advances by one row.
                x += (width + horizontalGap) * 2;
                startColumn = 2;
            }

            for (int column = startColumn; column < columns; column++) {
                if (index >= getChildCount()) break outer;
                View childView = getChildAt(index);
                index++;
                // Only children placed in the previous pass glide to their new bounds, and only
                // inside a flippable view; otherwise the child is laid out immediately.
                if (animatedViews.contains(childView) && DetailPagerView.isInsideFlippable(this)) {
                    Rect finalBounds = new Rect(x, y, x + width, y + height);
                    AndroidUtil.animateLayout(childView, finalBounds, getAnimationDuration(), animationBounds);
                } else {
                    childView.layout(x, y, x + width, y + height);
                }

                x += width + horizontalGap;
            }
            y += height + verticalGap;
        }
        layoutPasses++;

        // Records the current children after placing them so the next pass animates exactly these.
        animatedViews.clear();
        int i = getChildCount();
        while (--i >= 0) {
            animatedViews.add(getChildAt(i));
        }
    }

    /**
     * Each TileContainer with a section uses that section's active id, and a TileFrame uses a
     * fixed add-section id. Other children, and containers without a section, get no hint. Two
     * hint keys are tried per tile: the generic "tocTile" and "tocTile-<id>".
     */
    protected final void tagChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            String hintTag = "tocTile";
            String sectionId = null;
            if (child instanceof TileContainer) {
                Section section = ((TileContainer) child).getSection();
                if (section != null) {
                    sectionId = section.getActiveId();
                }
            } else if (child instanceof TileFrame) {
                sectionId = "kFLAddSectionIdentifier";
            }
            if (sectionId != null) {
                HintManager.instance.maybeShowHint(child, hintTag);
                HintManager.instance.maybeShowHint(child, StringUtil.format("%s-%s", hintTag, sectionId));
            }
        }
    }

    @Override
    public void addView(View child, int index) {
        // keep a trailing TileFrame as the last child
        int childCount = getChildCount();
        // A negative index means append. If appending and the last child is a TileFrame, the new
        // child goes before it: children [A, B, Frame] plus addView(C, -1) gives [A, B, C, Frame].
        // An explicit index below the count is left unchanged.
        if (index < 0) {
            index = childCount;
        }
        if (index == childCount && childCount > 0) {
            View lastView = getChildAt(childCount - 1);
            if (lastView instanceof TileFrame) {
                index--;
            }
        }
        super.addView(child, index);
    }
}
