/*
 * Shows the items of an ItemContainer as a grid of equal cells under an optional header. bind only
 * stores the feed item; setImageListener builds one cell per container item, sets the header title
 * and starts image loading with a listener tied to this grid. onMeasure fits as many columns and
 * rows as the configured cell size allows and measures cells row by row until no full row fits,
 * and onLayout places the header, then the cells in row-major order. Measuring reads data and
 * layoutInfo, so setImageListener must run before the first measure.
 */
package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.DimenRes;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLStaticTextView;
import flipboard.model.FeedItem2;
import flipboard.model.ItemContainer;
import flipboard.model.PageboxLayout;
import flipboard.service.Section;

import java.util.ArrayList;
import java.util.List;

public class PageboxGrid extends ViewGroup implements ImageBindable {
    FeedItem2 item;
    /**
     * Cells in the order they were added; onLayout walks this list, not the child list.
     */
    List<View> cells = new ArrayList<View>(10);
    private FLLabelTextView titleView;
    private View headerView;
    private PageboxLayout layoutInfo;
    private int columns;
    private int rows;
    /**
     * Read at construction; these sizes decide how many columns and rows fit, not the final cell
     * size.
     */
    private final int cellWidth = getResources().getDimensionPixelSize(DimenRes.pagebox_cell_width);
    private int cellHeight = getResources().getDimensionPixelSize(DimenRes.pagebox_cell_height);
    private final int cellSpacing = getResources().getDimensionPixelSize(DimenRes.pagebox_cell_spacing);
    ItemContainer data;

    public PageboxGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = findViewById(Ids.header);
        titleView = (FLLabelTextView) findViewById(Ids.title);
    }

    @Override
    public final void bind(Section section, FeedItem2 item) {
        this.item = item;
    }

    @Override
    public final FeedItem2 getItem() {
        return item;
    }

    @Override
    public final void setImageListener(ItemContainer data) {
        this.data = data;
        layoutInfo = this.data.findPageboxLayout();

        titleView.setText(this.data.title);

        for (FeedItem2 pageboxItem: this.data.items) {
            // Each item's feedUrl is set to mark it as coming from this grid before its cell is
            // built.
            pageboxItem.feedUrl = "pageboxGrid";
            View child = View.inflate(getContext(), LayoutRes.pagebox_grid_cell, null);
            FLStaticTextView topicView = (FLStaticTextView) child.findViewById(Ids.title);
            FLImageView imageView = (FLImageView) child.findViewById(Ids.image);
            topicView.setText(pageboxItem.sourceUrl);
            imageView.setImageSpec(pageboxItem.getImageInfo());
            // Each cell is tagged with its item.
            child.setTag(pageboxItem);
            if (pageboxItem.isCurated) {
                child.findViewById(Ids.curated_badge).setVisibility(View.VISIBLE);
            }
            cells.add(child);
            addView(child);
        }

        // Image loading starts only after every cell exists.
        this.data.loadImages(new PageboxDataListener(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        width -= getPaddingLeft() + getPaddingRight();
        height -= getPaddingTop() + getPaddingBottom();

        // The header is measured only when the container has a non-empty title or the layout marks
        // it visible; onLayout places it only when its measured height is non-zero.
        if ((data.title != null && data.title.length() > 0) || layoutInfo.isVisible) {
            headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height -= headerView.getMeasuredHeight() + cellSpacing;
        }

        // With width 1000, cell width 300 and spacing 20, 1000 / 320 gives 3 columns and each cell
        // is (1000 - 40) / 3 = 320 wide; at least one column and one row are always used.
        columns = Math.max(1, width / (cellWidth + cellSpacing));
        rows = Math.max(1, height / (cellHeight + cellSpacing));
        int childWidth = (width - ((columns - 1) * cellSpacing)) / columns;
        int childHeight = (height - ((rows - 1) * cellSpacing)) / rows;
        int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        boolean done = false;
        // Cells are measured a row at a time; after each full row the remaining height drops by
        // one row plus spacing, and measuring stops once less than one cell height remains,
        // leaving later cells unmeasured.
        for (int count = 0; count < cells.size() && !done; count++) {
            cells.get(count).measure(widthSpec, heightSpec);
            if (((count + 1) % columns) == 0) {
                height -= childHeight + cellSpacing;
                done = height < childHeight;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        if (headerView.getMeasuredHeight() != 0) {
            headerView.layout(x, y, x + headerView.getMeasuredWidth(), y + headerView.getMeasuredHeight());
            y += headerView.getMeasuredHeight() + cellSpacing;
        }

        int count = 0;
        for (View cell: cells) {
            cell.layout(x, y, x + cell.getMeasuredWidth(), y + cell.getMeasuredHeight());
            count++;
            // After every columns-th cell the next row starts back at the left padding.
            if ((count % columns) == 0) {
                y += cell.getMeasuredHeight() + cellSpacing;
                x = getPaddingLeft();
            } else {
                x += cell.getMeasuredWidth() + cellSpacing;
            }
        }
    }
}
