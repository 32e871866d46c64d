/*
 * Shows one page of item tiles in a grid of cells, lets a long press lift a tile, drag it over
 * other cells or onto a remove button, and reorders the backing GridDataSource as tiles pass each
 * other. The page index and page size come from the PagedDragDropGrid given to setPager, and the
 * data comes from setAdapter, so both must be set before the first measure. A long press adds a
 * floating copy of the tile. ACTION_MOVE animates neighbours aside while positionMap tracks which
 * child shows in which slot. ACTION_UP either commits the drop or asks for removal confirmation,
 * and a drop discards all children and rebuilds them from the adapter in its new order.
 */
package flipboard.gui.grid;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import flipboard.app.ColorRes;
import flipboard.app.DimenRes;
import flipboard.app.Drawables;
import flipboard.app.Ids;
import flipboard.app.StringIds;
import flipboard.gui.FLImageButton;
import flipboard.gui.FLImageView;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.model.ImageSelector;
import flipboard.service.FlipboardManager;
import flipboard.service.ResultCallback2;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class DragDropGrid extends ViewGroup implements View.OnLongClickListener, View.OnTouchListener {

    GridDataSource adapter;
    GridChangeListener pager;
    /**
     * Floating copy of the dragged tile, added as an extra child on long press and removed again
     * on ACTION_UP.
     */
    View dragView;
    FLImageButton removeButton;
    /**
     * Largest measured child size, used as the pivot of the lift and removal scale animations and,
     * when the adapter reports -1 rows, to derive columns and rows.
     */
    int maxChildWidth, maxChildHeight;
    private static int ANIMATION_DURATION = 250;

    private View.OnClickListener clickListener = null;
    /**
     * Maps a cell slot to the child index whose view is currently animated into it; a missing key
     * means the slot still shows its own child, which is why every read passes the key itself as
     * the default.
     */
    private SparseIntArray positionMap = new SparseIntArray();

    /**
     * Size of one page in pixels, copied from the pager in onMeasure.
     */
    private int gridWidth = 0, gridHeight = 0;
    /**
     * Raw screen point of the last ACTION_DOWN, which getTouchedChildIndex uses to find the
     * long-pressed child, so ACTION_DOWN must reach onTouch before the long click fires.
     */
    private int downRawX, downRawY;
    /**
     * dragIndex is the child being dragged and targetIndex the slot it now occupies; -1 means no
     * drag, and isDragging tests only dragIndex.
     */
    private int dragIndex = -1, targetIndex = -1;
    private int dragX, dragY;
    private boolean dragging;
    private int padding;
    private int cellWidth, cellHeight; // the cell size for each child
    private int columns, rows; // number of columns and rows

    /**
     * Hands a GridUpdateTask for this grid to the main thread.
     */
    static void postGridUpdate(DragDropGrid grid) {
        FlipboardManager.instance.postToUiThread(new GridUpdateTask(grid));
    }

    // shrinks the child at the given index out of sight
    static void animateRemoval(DragDropGrid grid, int index) {
        // Scales from 1.4 times size down to nothing about the centre of the largest child over
        // 200 ms; fill-after leaves the child at zero scale once the animation ends.
        ScaleAnimation scale = new ScaleAnimation(1.4f, 0, 1.4f, 0, grid.maxChildWidth / 2, grid.maxChildHeight / 2);
        scale.setDuration(200);
        scale.setFillAfter(true);
        scale.setFillEnabled(true);
        // The child is made visible first, because a long-pressed original is left invisible.
        grid.getChildAt(index).setVisibility(VISIBLE);
        grid.getChildAt(index).clearAnimation();
        grid.getChildAt(index).startAnimation(scale);
    }

    /**
     * Gives code outside this class access to the private finishDrop.
     */
    static void completeDrop(DragDropGrid grid, int deleteIndex, int finishIndex) {
        grid.finishDrop(deleteIndex, finishIndex);
    }

    static void removeItem(DragDropGrid grid, int index) {
        // Views are rebuilt while the adapter still holds the item, so there is one fresh view per
        // old child; then the item leaves the adapter, which also refreshes the pager's height,
        // and its view is removed by index.
        grid.rebuildViews(grid.detachChildren());
        grid.adapter.setItemVisibility(grid.pager.getItemCount(), index);
        grid.removeViewAt(index);
        grid.requestLayout();
    }

    public DragDropGrid(Context context) {
        super(context);
        init();
    }

    public DragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragDropGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        // Spacing between cells; the grid listens to its own touches and long clicks so it sees
        // every gesture over its area.
        padding = getResources().getDimensionPixelSize(DimenRes.grid_spacing);
        setOnTouchListener(this);
        setOnLongClickListener(this);
    }

    public final void setAdapter(GridDataSource adapter, FLImageButton removeButton) {
        this.adapter = adapter;
        this.removeButton = removeButton;
        // clear out existing views (if any)
        removeAllViews();

        // Children are not built here; a GridRefreshRunnable for this grid runs 200 ms later.
        FlipboardManager.instance.postDelayed(200, new GridRefreshRunnable(this));
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Kept rather than handed to the view, so ACTION_UP can report a tap with the child under
        // the finger instead of the grid itself.
        clickListener = listener;
    }

    final void loadPageData(List<ResultCallback2<LinkedHashMap<String, ImageSelector>>> callbacks, List<String> ids) {
        // Requests images for all ids in one call; rebuildViews fills callbacks and ids in
        // matching order.
        AndroidUtil.loadImageMetadata(ids, new CompositeCallback(this, callbacks));
    }

    /**
     * Clears the animation of every child except the dragged one.
     */
    private void clearAnimations() {
        // When called from ACTION_UP, dragIndex has already been reset to -1, so no child is
        // skipped there.
        for (int index = 0; index < getChildCount(); index++) {
            // skip the drag view
            if (index != dragIndex) {
                View child = getChildAt(index);
                child.clearAnimation();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Routes every touch through onTouch, so once a drag is in progress (onTouch returns true)
        // the gesture is taken away from the children.
        return onTouch(null, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking drops the pointer index bits so multi-touch actions compare as their plain
        // codes.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                // Start point shifted into grid coordinates by the current page's offset, e.g.
                // page 1 with gridWidth 600 and raw X 100 gives 700.
                dragX = (int) event.getRawX() + pager.getItemCount() * gridWidth;
                dragY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP: {
                // If there is a drag view remove it.
                if (dragView != null) {
                    dragView.setVisibility(View.GONE);
                    removeView(dragView);
                    dragView = null;
                }

                // With no drag in progress the gesture is treated as a tap on the cell under the
                // finger, if that cell holds a child.
                if (!isDragging()) {
                    // not actually dragging, just register this as a click
                    if (clickListener != null) {
                        int touchIndex = indexAt((int) event.getX(), (int) event.getY());
                        View touchView = getChildAt(touchIndex);
                        if (touchView != null) {
                            clickListener.onClick(touchView);
                        }
                    }
                    break;
                }
                int deleteIndex = dragIndex;
                int finishIndex = targetIndex;
                // If the tile never reached another cell it ends in its own slot, and finishDrop
                // then skips the adapter update.
                if (finishIndex == -1) {
                    finishIndex = dragIndex;
                }

                final int finalFinishIndex = finishIndex;

                boolean finishedOnRemoveButton = false;
                int fingerX = (int) event.getRawX();
                int fingerY = (int) event.getRawY();
                Rect btnRect = new Rect();
                removeButton.getHitRect(btnRect);
                // A 1x1 rectangle at the finger's raw point is tested against the button's hit
                // rectangle; intersect also overwrites btnRect.
                if (btnRect.intersect(fingerX, fingerY, fingerX + 1, fingerY + 1)) {
                    removeButton.setImageDrawable(getResources().getDrawable(Drawables.remove_button_active));
                    finishedOnRemoveButton = true;
                }

                if (finishedOnRemoveButton) {
                    // user is trying to delete the drag item
                    AlertDialogFragment fragment = new AlertDialogFragment();
                    fragment.setTitle(getContext().getString(StringIds.remove_title));
                    fragment.setMessage(StringUtil.format(getContext().getString(StringIds.remove_message), adapter.getItemAt(0, finalFinishIndex).getTitle()));
                    fragment.setPositiveText(StringIds.cancel_button);
                    fragment.setNegativeText(StringIds.remove_title);
                    // The dialog listener receives both indices, so finishing or removing waits
                    // for the user's answer, while the state reset below runs right away in both
                    // cases.
                    fragment.setListener(new GridAnimationListener(this, deleteIndex, finalFinishIndex));
                    fragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "remove_subscription");
                } else {
                    finishDrop(deleteIndex, finalFinishIndex);
                }
                removeButton.setVisibility(GONE);
                dragging = false;
                dragIndex = -1;
                targetIndex = -1;
                // Lets the scroll view intercept touches again; onLongClick blocked that through
                // onDragEnd.
                pager.onDragStart();

                clearAnimations();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // dragging is set only by onLongClick and dragIndex is -1 after ACTION_UP, so
                // moves outside a long-press drag are ignored.
                if (dragging && isDragging()) {
                    // Unlike ACTION_DOWN these are view-local coordinates, which indexAt and
                    // moveDragView expect.
                    dragX = (int) event.getX();
                    dragY = (int) event.getY();
                    int rawY = (int) event.getRawY();

                    // do the move
                    moveDragView(dragX, dragY);
                    int target = indexAt(dragX, dragY);
                    if (target != -1 && target != targetIndex) {
                        // Child index now shown in the target slot.
                        int targetPos = positionMap.get(target, target);
                        if (targetPos != dragIndex) {
                            // On the first crossing the dragged tile still sits in its own slot.
                            if (targetIndex == -1) {
                                targetIndex = dragIndex;
                            }

                            // swap positions
                            View targetView = getChildAt(targetPos);
                            Point oldXY = getCellPosition(targetPos);
                            // Finds the slot whose mapped child is the dragged one: the hole that
                            // displaced tiles move toward, which stays dragIndex if no entry maps
                            // to it.
                            int holePos = dragIndex;
                            for (int i = 0; i < positionMap.size(); i++) {
                                if (positionMap.valueAt(i) == holePos) {
                                    holePos = positionMap.keyAt(i);
                                    break;
                                }
                            }
                            Point newXY = getCellPosition(holePos);

                            // offset is where targetView currently sits relative to its own cell,
                            // and relNewXY is where it has to go.
                            Point offset = computeOffset(target, targetPos, oldXY);
                            Point relNewXY = new Point(newXY.x - oldXY.x, newXY.y - oldXY.y);

                            // Crossing rows needs a chain of single swaps so that every tile
                            // between targetIndex and target shifts one slot. Example with 3
                            // columns and cellHeight 100: dragging child 1 onto slot 4 gives
                            // offset.y 0 and relNewXY.y -100, so swapItems(1,2), (2,3), (3,4) move
                            // tiles 2, 3 and 4 back one slot each.
                            if (offset.y > relNewXY.y) {  // chose up and over
                                for (int i = targetIndex; i < target; i++) {
                                    swapItems(i, i + 1);
                                }
                            } else if (offset.y < relNewXY.y) {  // chose down and over
                                for (int i = targetIndex; i > target; i--) {
                                    swapItems(i, i - 1);
                                }
                            } else {  // same row, so simply swap
                                // In the same row only the target tile moves, straight into the
                                // hole.
                                animateSwap(targetView, offset, relNewXY);

                                // keep track mapping
                                positionMap.put(target, positionMap.get(targetIndex, targetIndex));
                                positionMap.put(targetIndex, targetPos);

                                // fix up list
                                adapter.moveItem(pager.getItemCount(), target, targetIndex);
                            }

                            // Later moves measure from this slot, and repeated moves within one
                            // cell skip the swap logic.
                            targetIndex = target;
                        }
                    }

                    // Passes the raw Y to the pager's ItemCallback on every move, so setListener
                    // must have been called before a drag.
                    pager.removeItemAt(rawY);

                    int fingerX = (int) event.getRawX();
                    int fingerY = rawY;
                    Rect btnRect = new Rect();
                    removeButton.getHitRect(btnRect);
                    // Highlights both the button and the dragged tile's image while the finger is
                    // over the button.
                    if (btnRect.intersect(fingerX, fingerY, fingerX + 1, fingerY + 1)) {
                        removeButton.setImageDrawable(getResources().getDrawable(Drawables.remove_button_active));
                        FLImageView draggingImage = (FLImageView) dragView.findViewById(Ids.grid_item_image);
                        draggingImage.setForeground(getResources().getDrawable(ColorRes.remove_highlight));
                    } else {
                        removeButton.setImageDrawable(getResources().getDrawable(Drawables.remove_button_inactive));
                        FLImageView draggingImage = (FLImageView) dragView.findViewById(Ids.grid_item_image);
                        draggingImage.setForeground(getResources().getDrawable(Drawables.grid_item_foreground));
                    }

                    if (targetIndex == -1) {
                        targetIndex = dragIndex;
                    }
                }

                break;
            }
        }
        // finish up
        return isDragging();
    }

    /**
     * Replaces every child with a fresh view in the adapter's current order, which also drops all
     * swap animations and positionMap entries, and sets the view at deleteIndex visible. Only when
     * the tile ended in a different slot does adapter.removeItemAt get both indices; GridHolder
     * passes them to the current user's moveSection.
     */
    private void finishDrop(int deleteIndex, int finishIndex) {
        List<View> items = detachChildren();
        rebuildViews(items);
        View viewToRestore = getChildAt(deleteIndex);
        viewToRestore.setVisibility(VISIBLE);
        if (finishIndex != -1 && deleteIndex != finishIndex) {
            pager.getItemCount();
            adapter.removeItemAt(deleteIndex, finishIndex);
        }
        requestLayout();
        invalidate();
    }

    final void moveDragView(int x, int y) {
        View dragChild = getChildAt(dragIndex);
        int width = dragChild.getMeasuredWidth();
        int height = dragChild.getMeasuredHeight();

        // Centres the tile under the finger and clamps it inside the page, e.g. width 200,
        // gridWidth 600 and x 550 give left 450, clamped to 400.
        int left = x - width * 1 / 2;
        int top = y - height * 1 / 2;
        int pageLeft = pager.getItemCount() * gridWidth;
        if (left < pageLeft) {
            left = pageLeft;
        }
        if (left > pageLeft + gridWidth - width) {
            left = pageLeft + gridWidth - width;
        }
        if (top < 0) {
            top = 0;
        }
        if (top > gridHeight - height) {
            top = gridHeight - height;
        }

        // widen the redraw region to cover the old and new positions
        Rect r = new Rect();
        // The redraw region joins the old and new bounds, stretched 20 px to the left and top.
        r.union(dragView.getLeft() - 20, dragView.getTop() - 20, dragView.getRight(), dragView.getBottom());
        // The hidden original and the floating copy are laid out at the same spot.
        dragChild.layout(left, top, left + width, top + height);
        dragView.layout(left, top, left + width, top + height);
        r.union(dragView.getLeft() - 20, dragView.getTop() - 20, dragView.getRight(), dragView.getBottom());
        invalidate(r);
    }

    /**
     * Moves the tile shown in slot start to the cell of slot end, then swaps their positionMap
     * entries and the adapter items in the same order.
     */
    private void swapItems(int end, int start) {
        int startPos = positionMap.get(start, start);
        View startView = getChildAt(startPos);

        Point oldXY = getCellPosition(startPos);
        Point newXY = getCellPosition(end);
        Point offset = computeOffset(start, startPos, oldXY);
        Point relNewXY = new Point(newXY.x - oldXY.x, newXY.y - oldXY.y);

        animateSwap(startView, offset, relNewXY);

        // keep track mapping
        positionMap.put(start, positionMap.get(end, end));
        positionMap.put(end, startPos);

        // fix up list
        adapter.moveItem(pager.getItemCount(), start, end);
    }

    /**
     * Returns how far the tile in targetPos is already translated: the gap between the target cell
     * and its own cell when the slot is remapped, otherwise zero.
     */
    private Point computeOffset(int target, int targetPos, Point startPos) {
        Point offset;
        if (targetPos != target) {
            Point p = getCellPosition(target);
            offset = new Point(p.x - startPos.x, p.y - startPos.y);
        } else {
            offset = new Point(0, 0);
        }
        return offset;
    }

    /**
     * Translation is relative to the view's laid-out position, which never changes during a drag;
     * fill-after keeps the view at its new spot until finishDrop rebuilds the children.
     */
    private static void animateSwap(View startView, Point offset, Point relNewXY) {
        AnimationSet set = new AnimationSet(true);

        Animation rotate = new RotateAnimation(0, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatMode(Animation.REVERSE);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(60);
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addAnimation(rotate);

        Animation translate = new TranslateAnimation(Animation.ABSOLUTE, offset.x,
                Animation.ABSOLUTE, relNewXY.x,
                Animation.ABSOLUTE, offset.y,
                Animation.ABSOLUTE, relNewXY.y);
        translate.setDuration(ANIMATION_DURATION);
        translate.setFillEnabled(true);
        translate.setFillAfter(true);
        translate.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addAnimation(translate);

        startView.clearAnimation();
        startView.startAnimation(set);
    }

    /**
     * Turns a flat cell number into its top-left corner on the current page, e.g. 3 columns,
     * cellWidth 200, cellHeight 100, page 0 and cell 4 give row 1, col 1, point (200, 100).
     */
    private Point getCellPosition(int pos) {
        CellPosition directPosition = new CellPosition(DragDropGrid.this, pager.getItemCount(), pos);
        // top-left corner of the cell
        int row = directPosition.row / columns;
        int col = directPosition.row - (row * columns);
        int realLeft = pager.getItemCount() * gridWidth + col * cellWidth;
        int realTop = row * cellHeight;
        return new Point(realLeft, realTop);
    }

    /**
     * Counts how many column and row boundaries lie at or before the finger, e.g. cellWidth 200,
     * cellHeight 100, page 0 and point (450, 150) give column 2, row 1, item 5; getFlatIndex
     * returns -1 when the item is past the page's count.
     */
    private int indexAt(int fingerX, int fingerY) {
        int colPos = 0;
        int rowPos = 0;
        int currentPageIndex = pager.getItemCount();
        int currentPageOffset = currentPageIndex * gridWidth;
        for (int col = 1; col <= columns; col++) {
            if (fingerX >= col * cellWidth + currentPageOffset) {
                colPos++;
            } else {
                break;
            }
        }
        for (int row = 1; row <= rows; row++) {
            if (fingerY >= row * cellHeight) {
                rowPos++;
            } else {
                break;
            }
        }
        return getFlatIndex(currentPageIndex, colPos + rowPos * columns);
    }

    /**
     * Returns the current children in order, with animations cleared, after removing them all from
     * the grid.
     */
    final List<View> detachChildren() {
        List<View> views = new ArrayList<View>(getChildCount());

        for (View v : views) {
            if (v == null) {
                views.remove(v);
            }
        }

        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != null) {
                v.clearAnimation();
                views.add(v);
            }
        }
        // Removal happens in a second pass because removing while indexing would shift the indices
        // still to be read.
        for (View v : views) {
            removeView(v);
        }
        return views;
    }

    /**
     * Creates one new view per removed view from the adapter, by index, so the old views only
     * supply the count.
     */
    private void rebuildViews(List<View> removedViews) {
        // rebuild views
        View[] replacements = new View[removedViews.size()];
        List<ResultCallback2<LinkedHashMap<String, ImageSelector>>> callbacks = new ArrayList<ResultCallback2<LinkedHashMap<String, ImageSelector>>>(30);
        List<String> activeIds = new ArrayList<String>(30);
        for (int i = 0; i < removedViews.size(); i++) {
            View view = adapter.getViewAt(pager.getItemCount(), i);
            Section item = adapter.getItemAt(0, i);
            ResultCallback2<LinkedHashMap<String, ImageSelector>> callback = adapter.createItemCallback(view, item);

            replacements[i] = view;
            callbacks.add(callback);
            activeIds.add(item.getActiveId());

            //MAX 30 allow in each request
            if (callbacks.size() == 30) {
                loadPageData(callbacks, activeIds);

                callbacks = new ArrayList<ResultCallback2<LinkedHashMap<String, ImageSelector>>>(30);
                activeIds = new ArrayList<String>(30);
            }
        }

        if (!callbacks.isEmpty()) {
            loadPageData(callbacks, activeIds);
        }

        List<View> viewList = new ArrayList<View>(Arrays.asList(replacements));

        // The new views follow adapter order, so no slot is remapped any more.
        positionMap.clear();
        // re-add views back to layout
        for (View v : viewList) {
            if (v != null) {
                addView(v);
            }
        }
        // Keeps the remove button drawn above its siblings after the children are re-added.
        removeButton.bringToFront();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Page size comes from the pager, whose getColumnCount and getRowCount return the width
        // and height set by setPageSize.
        gridWidth = pager.getColumnCount();
        gridHeight = pager.getRowCount();

        // set up layout params for children
        if (adapter.getRowCount() == -1) {
            // With -1 rows children measure at their own size, and columns and rows are derived
            // from the largest child below.
            measureChildren(0, 0);
        } else {
            // Fixed three columns, e.g. gridWidth 600 and padding 15 give children (600 - 45) / 3
            // = 185 px wide.
            int width = (gridWidth - padding * 3) / 3;
            int height = gridHeight / adapter.getRowCount();
            measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }

        maxChildWidth = maxChildHeight = 0;
        for (int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);
            // remember biggest item for column pitch computation
            if (maxChildHeight < child.getMeasuredHeight()) {
                maxChildHeight = child.getMeasuredHeight();
            }
            if (maxChildWidth < child.getMeasuredWidth()) {
                maxChildWidth = child.getMeasuredWidth();
            }
        }

        // compute the number of columns and rows
        if (adapter.getRowCount() != -1) {
            columns = 3;
            rows = adapter.getRowCount();
        } else {
            if (maxChildWidth > 0 && maxChildHeight > 0) {
                columns = gridWidth / maxChildWidth;
                rows = gridHeight / maxChildHeight;
            }
        }
        // At least one column and row, so the cell size divisions below never divide by zero.
        if (columns == 0) {
            columns = 1;
        }
        if (rows == 0) {
            rows = 1;
        }

        cellWidth = gridWidth / columns;
        cellHeight = gridHeight / rows;
        // All pages sit side by side, so the grid is one page wide per list the adapter holds.
        setMeasuredDimension(gridWidth * adapter.getCount(), gridHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // pageWidth is the width divided by the page count; each page's children are placed row
        // by row, each centred in its cell.
        int pageWidth = (right - left) / adapter.getCount();
        for (int col = 0; col < adapter.getCount(); col++) {
            int cellCol = 0;
            int cellRow = 0;
            for (int index = 0; index < adapter.getColumnCountAt(col); index++) {
                View child = getChildAt(getFlatIndex(col, index));
                if (child != null) {
                    // The half-padding shift goes right in right-to-left layouts and left
                    // otherwise.
                    int childLeft = AndroidUtil.isRtlLayout() ?
                            col * pageWidth + cellCol * cellWidth + ((cellWidth - child.getMeasuredWidth()) / 2) + padding / 2 :
                            col * pageWidth + cellCol * cellWidth + ((cellWidth - child.getMeasuredWidth()) / 2) - padding / 2;
                    int childTop = cellRow * cellHeight + ((cellHeight - child.getMeasuredHeight()) / 2);
                    child.layout(childLeft, childTop,
                            childLeft + child.getMeasuredWidth(),
                            childTop + child.getMeasuredHeight());
                }
                cellCol++;
                if (cellCol == columns) {
                    cellRow++;
                    cellCol = 0;
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Does nothing unless the last ACTION_DOWN landed inside a child.
        int touchedIndex = getTouchedChildIndex();
        if (touchedIndex != -1) {
            // Stops the scroll view intercepting moves for the rest of the drag.
            pager.onDragEnd();
            dragging = true;
            removeButton.setVisibility(INVISIBLE);
            dragIndex = getTouchedChildIndex();
            View touchedChild = getChildAt(dragIndex);
            // The floating copy is a new view from the adapter with its own image fetch, laid over
            // the touched child.
            dragView = adapter.getViewAt(0, dragIndex);
            Section item = adapter.getItemAt(0, dragIndex);
            ResultCallback2<LinkedHashMap<String, ImageSelector>> callback = adapter.createItemCallback(dragView, item);
            AndroidUtil.loadImageMetadata(Collections.singletonList(item.getActiveId()), callback);

            dragView.layout(touchedChild.getLeft(), touchedChild.getTop(), touchedChild.getRight(), touchedChild.getBottom());
            dragView.setVisibility(View.INVISIBLE);
            addView(dragView);
            // A 2 ms scale to 1.15 with fill-after enlarges the copy almost at once.
            ScaleAnimation scale = new ScaleAnimation(1, 1.15f, 1, 1.15f, maxChildWidth / 2, maxChildHeight / 2);
            scale.setDuration(2);
            scale.setFillAfter(true);
            scale.setFillEnabled(true);
            if (isDragging()) {
                dragView.clearAnimation();
                dragView.startAnimation(scale);
            }
            // A ScrollToSelectedRunnable for this grid runs 20 ms later.
            FlipboardManager.instance.postDelayed(20, new ScrollToSelectedRunnable(this));
            dragView.setVisibility(View.VISIBLE);
            // The original stays invisible until the children are rebuilt or animateRemoval shows
            // it.
            touchedChild.setVisibility(INVISIBLE);
            requestLayout();
            // set up removeButton's Y position
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Places the remove button two thirds of the pressed view's height above its screen
            // top, e.g. top 900 and height 300 give a top margin of 700.
            location[1] -= 2 * view.getHeight() / 3;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) removeButton.getLayoutParams();
            lp.setMargins(0, location[1], 0, 0);
            removeButton.setVisibility(View.VISIBLE);
            invalidate();
            return true;
        }
        return false;
    }

    private boolean isDragging() {
        return dragIndex != -1;
    }

    /**
     * Tests the recorded down point against each child's screen bounds with strict inequalities,
     * so edge pixels miss, and returns the first hit.
     */
    private int getTouchedChildIndex() {
        int pos = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            float xCoord = downRawX;
            float yCoord = downRawY;
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int viewX = location[0];
            int viewY = location[1];
            boolean over = xCoord > viewX && xCoord < viewX + v.getWidth() && yCoord > viewY && yCoord < viewY + v.getHeight();
            if (over) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Walks the adapter's lists in order, counting items, e.g. list sizes 5 and 4 with page 1,
     * item 2 give 7; -1 when no such item exists.
     */
    private int getFlatIndex(int page, int item) {
        int flatIndex = 0;
        for (int colIndex = 0; colIndex < adapter.getCount(); colIndex++) {
            for (int index = 0; index < adapter.getColumnCountAt(colIndex); index++) {
                if (page == colIndex && item == index) {
                    return flatIndex;
                }
                flatIndex++;
            }
        }
        return -1;
    }

    public final void setPager(PagedDragDropGrid pager) {
        this.pager = pager;
    }
}
