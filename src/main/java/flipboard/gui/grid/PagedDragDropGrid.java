/*
 * Hosts one DragDropGrid in a ScrollView and serves as its GridChangeListener, supplying the
 * current page index, the page size and the touch interception switches. setAdapter passes the
 * data source and remove button to the grid and registers itself as its pager, and setPageSize
 * must run before the grid is measured, since the grid reads its page size from here. Move events
 * are forwarded to the ItemCallback from setListener.
 */
package flipboard.gui.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import flipboard.app.DimenRes;
import flipboard.app.Integers;
import flipboard.gui.FLImageButton;

public class PagedDragDropGrid extends ScrollView implements GridChangeListener {

    private DragDropGrid grid; // the REAL grid to use.
    private GridDataSource adapter;
    private int currentPage = 0;
    private FLImageButton removeButton;
    private int pageWidth;
    private int pageHeight;
    private ItemCallback listener;

    public PagedDragDropGrid(Context context) {
        super(context);
        setupTouch();
        createGrid();
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTouch();
        createGrid();
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupTouch();
        createGrid();
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs, int defStyle, GridDataSource adapter) {
        super(context, attrs, defStyle);
        this.adapter = adapter;
        setupTouch();
        createGrid();
    }

    public PagedDragDropGrid(Context context,   AttributeSet attrs, GridDataSource adapter) {
        super(context, attrs);
        this.adapter = adapter;
        setupTouch();
        createGrid();
    }

    public PagedDragDropGrid(Context context,  GridDataSource adapter) {
        super(context);
        this.adapter = adapter;
        setupTouch();
        createGrid();
    }

    private void createGrid() {
        grid = new DragDropGrid(getContext());
        addView(grid);
    }

    private void setupTouch() {
        // Page snapping is handled by a PageSnapTouchListener for this view.
        setOnTouchListener(new PageSnapTouchListener(this));
    }

    public final void setAdapter(GridDataSource adapter, FLImageButton removeButton) {
        this.adapter = adapter;
        this.removeButton = removeButton;
        grid.setAdapter(adapter, removeButton);
        grid.setPager(this);
    }

    public final boolean onItemLongClick(View view) {
        return grid.onLongClick(view);
    }

    public final void setCurrentPage(int index) {
        currentPage = index;
        // Scrolls to the page's offset, one measured width per page.
        int offset = getMeasuredWidth() * index;
        smoothScrollTo(offset, 0);
    }

    @Override
    public final int getItemCount() {
        // The grid uses this value as its page index, not as a count of items.
        return currentPage;
    }

    @Override
    public final void onDragStart() {
        requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public final void onDragEnd() {
        // Blocks interception during a drag; onDragStart undoes it.
        requestDisallowInterceptTouchEvent(true);
    }

    public final void setPageSize(int gridWidth, int gridHeight) {
        pageHeight = gridHeight;
        pageWidth = gridWidth;
    }

    @Override
    public final int getColumnCount() {
        // Returns the page width, which the grid uses as its page size rather than as a column
        // count.
        return pageWidth;
    }

    @Override
    public final int getRowCount() {
        return pageHeight;
    }

    public final void updateLayoutHeight() {
        int spacing = getResources().getDimensionPixelSize(DimenRes.grid_spacing);
        int columns = getResources().getInteger(Integers.grid_columns);
        // Sizes the view to fit all rows of list 0, e.g. pageWidth 600, spacing 15, 3 columns: 600
        // + 15 - 60 = 555, cell 185, 7 items give 3 rows and height 3 × 200 = 600.
        int newHeight = pageWidth + spacing - (columns + 1) * spacing;
        int cellWidth = newHeight / columns;
        int itemCount = adapter.getColumnCountAt(0);
        int rows = itemCount % columns == 0 ? itemCount / columns : itemCount / columns + 1;
        pageHeight = rows * (spacing + cellWidth);
        setLayoutParams(new LinearLayout.LayoutParams(pageWidth, pageHeight));
        requestLayout();
    }

    @Override
    public final void removeItemAt(int yAxis) {
        // Unlike notifySelection there is no null check, so a listener is needed before any drag
        // move.
        listener.removeItemAt(yAxis);
    }

    public final void notifySelection(String itemId) {
        if (listener != null) {
            listener.notifySelection(itemId);
        }
    }

    public final void setListener(ItemCallback listener) {
        this.listener = listener;
    }

}
