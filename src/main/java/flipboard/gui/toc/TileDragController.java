/*
 * Drives drag-to-reorder of tiles within one DynamicGridLayout page, working in two coordinate
 * spaces: page coordinates for tiles and container coordinates for a floating placeholder view.
 * startDrag creates the placeholder and snapshots the page's children, then handleTouch moves the
 * dragged tile and reorders the snapshot whenever the tile's centre enters another tile's slot. On
 * release, the placeholder animates back into the slot, and a chain of delayed runnables restores
 * visibility and removes it. captureLayout recomputes the page offset and the snapshot whenever
 * the page's layoutPasses counter changes, so offsets stay right if the page is laid out again
 * mid-drag.
 */
package flipboard.gui.toc;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import flipboard.gui.FLImageView;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TileDragController {
    /**
     * A non-null value marks a drag in progress; startDrag sets it.
     */
    View draggedView;
    /**
     * Lives in the container rather than the page, so it can float above all tiles.
     */
    View placeholderView;
    /**
     * Position of draggedView within childViews, which is also its target grid slot.
     */
    int draggedIndex;
    /**
     * Snapshot of the page's children taken in captureLayout and reordered as the tile moves.
     */
    List<View> childViews;
    /**
     * The page's layoutPasses value at the last capture; a mismatch means the snapshot and offsets
     * are stale.
     */
    int currentPageId;

    /**
     * Last touch point, raw screen coordinates minus the page offset.
     */
    int touchX, touchY;
    /**
     * Distance from the touch point to the dragged tile's top-left corner, kept so the tile does
     * not jump under the finger.
     */
    int grabOffsetX, grabOffsetY;

    // offset of the page from the container during drag
    int parentOffsetX, parentOffsetY;
    /**
     * Measured size of the dragged tile, used for both it and the placeholder.
     */
    int dragWidth, dragHeight;

    ViewGroup container;
    List<DynamicGridLayout> pages;
    int pageIndex;

    TileMode mode;

    public final boolean isDragging() {
        return draggedView != null;
    }

    TileDragController(ViewGroup container, List<DynamicGridLayout> pages, int pageIndex, TileMode mode) {
        this.container = container;
        this.pages = pages;
        this.pageIndex = pageIndex;
        // A null mode is treated as normal.
        this.mode = mode == null ? TileMode.normal : mode;
    }

    /**
     * ACTION_MOVE and ACTION_DOWN only record the touch point and, while dragging, move the tile.
     * ACTION_UP completes the drop. The event is never consumed, so other handlers still receive
     * it.
     */
    public final boolean handleTouch(MotionEvent before) {
        switch (before.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP: {
                // A release with no drag in progress does nothing.
                if (draggedView != null) {
                    DynamicGridLayout page = pages.get(pageIndex);
                    if (currentPageId != page.layoutPasses) {
                        captureLayout(false);
                    }

                    // The slot for the final index is in page coordinates; shifting it by the page
                    // offset gives the placeholder's target in container coordinates.
                    Rect placeholderBounds = DynamicGridLayout.getCellRect(page, draggedIndex, null);
                    Rect draggedBounds = new Rect(placeholderBounds);
                    draggedBounds.offset(parentOffsetX, parentOffsetY);

                    if (placeholderView instanceof EditableTile) {
                        ((EditableTile) placeholderView).setTileMode(TileMode.editing, true);
                    }
                    // The real tile snaps into its slot at once while still hidden; the
                    // placeholder animates over it, and DropRunnable reveals the tile afterwards.
                    draggedView.layout(placeholderBounds.left, placeholderBounds.top,
                            placeholderBounds.right, placeholderBounds.bottom);
                    ((EditableTile)draggedView).setTileMode(TileMode.editing, false);

                    mode = TileMode.editing;

                    AndroidUtil.animateLayout(placeholderView, draggedBounds, DynamicGridLayout.getAnimationDuration(),
                            page.animationBounds, new DropRunnable(this));

                    // Restore appropriate Z ordering
                    DynamicGridLayout.bringAllToFront(childViews);

                    // Tell anyone listening that the tile order may have changed
                    if (container instanceof TileOrderListener) {
                        ((TileOrderListener) container).onOrderChanged();
                    }
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Fall through
            }
            case MotionEvent.ACTION_DOWN: {
                // On ACTION_DOWN before startDrag this only records the point. For example, raw
                // (300, 400) with page offset (10, 250) gives (290, 150).
                touchX = (int) before.getRawX();
                touchY = (int) before.getRawY();

                touchX -= parentOffsetX;
                touchY -= parentOffsetY;

                if (draggedView != null) {
                    if (currentPageId != pages.get(pageIndex).layoutPasses) {
                        // If something changed about the layout, need to re-capture metadata
                        captureLayout(false);
                    }

                    // Move the dragged view to the appropriate location
                    moveDraggedView(touchX - grabOffsetX, touchY - grabOffsetY);
                }
                break;
            }
        }
        // never consume the event
        return false;
    }

    /**
     * Unions into r the placeholder's current bounds, grown on each side by the page's
     * animationBounds margins.
     */
    private void expandDirtyRect(Rect r) {
        View view = placeholderView;
        Rect expansion = pages.get(pageIndex).animationBounds;
        r.union(view.getLeft() - expansion.left, view.getTop() - expansion.top, view.getRight() + expansion.right, view.getBottom() + expansion.bottom);
    }

    final void moveDraggedView(int x, int y) {
        DynamicGridLayout dstLayout = pages.get(pageIndex);

        Rect dirtyRect = new Rect();
        // Called once before and once after relayout, so the invalidated region covers both the
        // old and the new placeholder position.
        expandDirtyRect(dirtyRect);

        // The dragged tile is placed in page coordinates, and the placeholder in container
        // coordinates at the same visual spot.
        draggedView.layout(x, y, x + dragWidth, y + dragHeight);
        placeholderView.layout(x + parentOffsetX, y + parentOffsetY, x + parentOffsetX + dragWidth, y + parentOffsetY + dragHeight);
        expandDirtyRect(dirtyRect);
        container.invalidate(dirtyRect);

        // Center of moving view
        int viewCenterX = x + (dragWidth / 2);
        int viewCenterY = y + (dragHeight / 2);

        // If the center is now in another view, do the reorder.
        Rect r = new Rect();
        // Scans slots from last to first; the first slot containing the tile's centre decides the
        // outcome, and if none contains it nothing is reordered.
        for (int gridIndex = childViews.size() - 1; gridIndex >= 0; gridIndex--) {
            View child = childViews.get(gridIndex);
            if (!(child instanceof EditableTile)) {
                continue;
            }

            DynamicGridLayout.getCellRect(dstLayout, gridIndex, r);
            if (r.contains(viewCenterX, viewCenterY)) {
                // Hovering over its own slot, or over a tile that is not editable, stops the scan
                // without reordering.
                if (gridIndex == draggedIndex || !((EditableTile) child).isEditable()) {
                    break;
                }
                int startIndex = Math.min(gridIndex, draggedIndex);
                Logger log = DynamicGridLayout.log;
                Object[] moveArgs = {Integer.valueOf(draggedIndex), Integer.valueOf(gridIndex)};

                // remove(int) removes by position, so draggedIndex must still match the snapshot.
                if (childViews.remove(draggedIndex) != draggedView) {
                    Logger mismatchLog = DynamicGridLayout.log;
                    Object[] mismatchArgs = {Integer.valueOf(draggedIndex)};
                }
                draggedIndex = gridIndex;
                // Re-inserting at the hovered slot shifts the tiles in between. For example,
                // moving from 2 to 5 moves tiles 3 to 5 down to 2 to 4.
                childViews.add(this.draggedIndex, this.draggedView);

                // Only slots from the smaller of the two indices onward can have changed, so only
                // those are animated; the dragged tile is skipped because it follows the finger.
                for (int i = childViews.size() - 1; i >= startIndex; i--) {
                    View tile = childViews.get(i);
                    if (tile != this.draggedView) {
                        AndroidUtil.animateLayout(tile, DynamicGridLayout.getCellRect(dstLayout, i, null), DynamicGridLayout.getAnimationDuration(), dstLayout.animationBounds);
                    }
                }
                return;
            }
        }
    }

    /**
     * Requires an earlier ACTION_DOWN through handleTouch, so touchX and touchY hold the grab
     * point. The view must be an EditableTile whose drag view is a ViewGroup.
     */
    final void startDrag(View view) {
        draggedView = view;
        placeholderView = ((EditableTile) view).getDragView(false);
        // Each FLImageView inside the placeholder is configured by ThumbnailLoadCallback.
        AndroidUtil.forEachChildViewOfType((ViewGroup) placeholderView, FLImageView.class, new ThumbnailLoadCallback(this));
        dragWidth = view.getMeasuredWidth();
        dragHeight = view.getMeasuredHeight();
        // Passing true computes the grab offset from the recorded touch point and the tile's
        // position.
        captureLayout(true);

        // Position placeholder on top of tile being dragged
        int draggedX = view.getLeft();
        int draggedY = view.getTop();
        placeholderView.layout(draggedX + parentOffsetX, draggedY + parentOffsetY, view.getRight() + parentOffsetX, view.getBottom() + parentOffsetY);

        // Start with placeholder invisible
        placeholderView.setVisibility(View.INVISIBLE);
        container.addView(placeholderView);

        // Start dragging after a short delay
        FlipboardManager.instance.postDelayed(20L, new DragPositionRunnable(this));
        FlipboardManager.instance.postDelayed(100L, new StartDragRunnable(this, view));
    }

    /**
     * Rebuilds offsets and the child snapshot for the current page. With a negative pageIndex it
     * logs and returns, leaving all earlier state unchanged.
     */
    private void captureLayout(boolean storeOffset) {
        if (pageIndex < 0) {
            Logger.mainLogger.warn("Trying to access page -1, skipping", new Object[0]);
            return;
        }
        DynamicGridLayout page = pages.get(pageIndex);

        int childCount = page.getChildCount();
        // The touch point goes back to raw coordinates under the old offset, then is re-based on
        // the new one, so a page move does not shift it.
        touchX += parentOffsetX;
        touchY += parentOffsetY;
        parentOffsetX = 0;
        parentOffsetY = 0;
        View gridPage = page;
        // Sums positions up the parent chain, so the container must be an ancestor of the page.
        // For example, a page at (10, 200) inside a view at (0, 50) gives (10, 250).
        while (gridPage != container) {
            parentOffsetX += gridPage.getLeft();
            parentOffsetY += gridPage.getTop();
            gridPage = (View) gridPage.getParent();
        }
        touchX -= parentOffsetX;
        touchY -= parentOffsetY;
        currentPageId = page.layoutPasses;
        childViews = new ArrayList<View>(childCount);
        for (int gridIndex = 0; gridIndex < childCount; gridIndex++) {
            View view = page.getChildAt(gridIndex);
            childViews.add(view);
            if (view == draggedView) {
                if (storeOffset) {
                    grabOffsetX = touchX - view.getLeft();
                    grabOffsetY = touchY - view.getTop();
                }
                // The index is recorded while walking the children in their natural order, and
                // re-read from the sorted snapshot after the sort below.
                draggedIndex = gridIndex;
            }
        }
        sortChildrenByPosition(childViews);
        int sortedIndex = childViews.indexOf(draggedView);
        if (sortedIndex >= 0) {
            draggedIndex = sortedIndex;
        }
    }

    /**
     * Returns true only when it left editing mode, after setting every tile to normal; in normal
     * or dragging mode it does nothing.
     */
    public final boolean cancelEditing() {
        if (mode == TileMode.editing) {
            setChildrenMode(TileMode.normal, TileMode.normal);
            mode = TileMode.normal;
            return true;
        }
        return false;
    }

    /**
     * Applies the first mode to the dragged tile and the second to every other editable tile,
     * across all pages and with animation.
     */
    void setChildrenMode(TileMode mode, TileMode otherMode) {
        for (DynamicGridLayout page : pages) {
            for (int gridIndex = page.getChildCount() - 1; gridIndex >= 0; gridIndex--) {
                View view = page.getChildAt(gridIndex);
                if (view instanceof EditableTile) {
                    if (view == this.draggedView) {
                        ((EditableTile) view).setTileMode(mode, true);
                    } else {
                        ((EditableTile) view).setTileMode(otherMode, true);
                    }
                }
            }
        }
    }

    private void sortChildrenByPosition(List<View> childViews) {
        // Sorts in place with ViewPositionComparator, which gets the controller.
        Collections.sort(childViews, new ViewPositionComparator(this));
    }

    /**
     * Returns editable tiles sorted within each page and concatenated in page order; with no pages
     * the list is empty. pageTiles is reused, so it is cleared after each page.
     */
    public final List<View> collectTiles() {
        List<View> tiles = new ArrayList<View>();
        ArrayList<View> pageTiles = new ArrayList<View>();
        for (int pageIndex = 0; pageIndex < pages.size(); pageIndex++) {
            DynamicGridLayout page = pages.get(pageIndex);
            int childCount = page.getChildCount();
            for (int gridIndex = 0; gridIndex < childCount; gridIndex++) {
                View view = page.getChildAt(gridIndex);
                if (view instanceof EditableTile) {
                    pageTiles.add(view);
                }
            }
            sortChildrenByPosition(pageTiles);
            tiles.addAll(pageTiles);
            pageTiles.clear();
        }
        return tiles;
    }
}
