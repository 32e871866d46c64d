/*
 * A ListView that, in edit mode, lets the user reorder rows by dragging them from the rightmost
 * tenth of the list's width. On ACTION_DOWN it copies the touched row's drawing cache into a
 * half-transparent ImageView added straight to the WindowManager, moves that copy on ACTION_MOVE,
 * and on any other action removes it and reports the start and end positions to the
 * ItemMoveListener. Near the top or bottom edge it schedules a task on the shared timer every 20
 * ms to scroll the list. clearDragState owns removing the overlay window and the row's drawing
 * cache, so it runs whenever a drag ends or edit mode changes.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;

import java.util.TimerTask;

public class EditableListView extends ListView {
    boolean editMode;
    View draggedChild;
    /**
     * Adapter position where the current drag began, or INVALID_POSITION.
     */
    int dragPosition;
    int dropPosition;
    /**
     * Difference between screen y and view y at touch-down, so the overlay, which is placed in
     * screen coordinates, lines up with the list.
     */
    int rawOffset;
    /**
     * Distance from the top of the dragged row to the finger, so the row keeps its position under
     * the finger while it moves.
     */
    int touchOffset;
    /**
     * True only for a gesture that began in the drag zone; otherwise touches fall through to
     * normal list scrolling.
     */
    boolean dragArmed;
    ImageView dragView;

    /**
     * At most one auto-scroll task runs at a time; null means none is scheduled.
     */
    TimerTask scrollTask;

    ItemMoveListener dragListener;

    public EditableListView(Context context) {
        super(context);
        setVerticalFadingEdgeEnabled(false);
    }

    public EditableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalFadingEdgeEnabled(false);
    }

    public EditableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVerticalFadingEdgeEnabled(false);
    }

    public final void setEditMode(boolean value) {
        if (value != editMode) {
            editMode = value;
            // The adapter must be a ContentDrawerAdapter; any other adapter makes this cast throw.
            ContentDrawerAdapter<FeedItem> adapter = (ContentDrawerAdapter<FeedItem>) getAdapter();
            adapter.setEditMode(value);
            // clearDragState runs before dragPosition is reset because it uses that position to
            // send onDeselect for the item being dragged.
            clearDragState();
            cancelScrollTask();
            dragView = null;
            dragArmed = false;
            dragPosition = 0;
            dropPosition = 0;
            touchOffset = 0;
            rawOffset = 0;
            invalidateViews();
        }
    }

    public final boolean isEditMode() {
        return editMode;
    }

    public final void setDragListener(ItemMoveListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editMode) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Example: with a width of 1000 px, only a down event at x > 900 arms a drag.
        if (action == MotionEvent.ACTION_DOWN && x > this.getWidth() * 0.9) {
            dragArmed = true;
        }
        if (!dragArmed) {
            return super.onTouchEvent(event);
        }
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            cancelScrollTask();
            // begin DND: find the currently selected item...
            dragPosition = pointToPosition(x, y);
            if (dragPosition != INVALID_POSITION) {
                Object item = getAdapter().getItem(dragPosition);
                // Hidden feed items cannot be dragged; disarming lets the rest of the gesture be
                // ignored.
                if ((item instanceof FeedItem) && !(((FeedItem) item).isVisible())) {
                    dragArmed = false;
                    break;
                }

                // use touch offset to preserve relative touch position in the
                // dragged view...
                touchOffset = y - getChildAt(dragPosition - getFirstVisiblePosition()).getTop();
                // store difference between the view and screen y coords as well,
                // to account for the present scrolling.
                rawOffset = (int) event.getRawY() - y;

                final int position = dragPosition;
                // start with fresh state
                clearDragState();
                // retrieve current child for active selection using the saved
                // position
                draggedChild = getChildAt(position - getFirstVisiblePosition());
                if (draggedChild != null) {
                    // this enables the cache causing the dragged item to be
                    // rendered off-screen.
                    draggedChild.setDrawingCacheEnabled(true);
                    if (dragListener != null) {
                        if (position >= getAdapter().getCount()) {
                            break;
                        }
                        dragListener.onSelect(getAdapter().getItem(position));
                    }

                    // retrieve the cached drawable.
                    Bitmap drawCache = draggedChild.getDrawingCache();

                    // store params used to show drag view (it can be anything
                    // at all; here this will just be an ImageView).
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    // With gravity TOP|RIGHT and x = 0, the overlay sits against the right edge of
                    // the screen.
                    params.gravity = Gravity.TOP | Gravity.RIGHT;
                    params.alpha = 0.5f;
                    params.x = 0;
                    // Example: y 300, touchOffset 40 and rawOffset 200 give 460, the screen y of
                    // the row's top edge.
                    params.y = y - touchOffset + rawOffset;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    // NOT_TOUCHABLE and NOT_FOCUSABLE let the rest of the gesture keep reaching
                    // this list instead of the overlay.
                    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                    params.format = PixelFormat.TRANSLUCENT;
                    params.windowAnimations = 0;

                    Context context = getContext();
                    ImageView view = new ImageView(context);
                    view.setImageBitmap(drawCache);

                    WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    mWindowManager.addView(view, params);

                    dragView = view;
                }
                updateDragViewPosition(y);

            }
            break;

        case MotionEvent.ACTION_MOVE:
            if (dragView != null) {
                final int insideTop = getDragTopLimit();
                final int insideBottom = getDragBottomLimit();
                // Example: with a top limit of -50 and touchOffset 40, a finger above y = -10 pins
                // the overlay there and starts auto-scroll if content lies above.
                if (insideTop + touchOffset > y) {
                    updateDragViewPosition(insideTop + touchOffset);

                    if (scrollTask == null) {
                        if (canScrollUp()) {
                            scrollTask = new ScrollDownTimerTask(this);
                            // Runs at once and then every 20 ms until cancelScrollTask, which
                            // happens when the finger returns inside the limits or the gesture
                            // ends.
                            FlipboardManager.instance.sharedTimer.schedule(scrollTask, 0, 20);
                        }
                    }
                } else if (insideBottom + touchOffset < y) {
                    updateDragViewPosition(insideBottom + touchOffset);

                    if (scrollTask == null) {
                        if (canScrollDown()) {
                            scrollTask = new ScrollUpTimerTask(this);
                            FlipboardManager.instance.sharedTimer.schedule(scrollTask, 0, 20);
                        }
                    }
                } else {
                    cancelScrollTask();
                    updateDragViewPosition(y);
                }
            }
            break;

        // Any action other than down or move, including up and cancel, ends the drag.
        default:
            cancelScrollTask();
            dragArmed = false;
            clearDragState();
            // x is fixed at 0 so only the vertical position decides the target row.
            dropPosition = pointToPosition(0, y);
            if (dropPosition == INVALID_POSITION) {
                // A drop above the first child maps to the first visible row and one below the
                // last child maps to the last visible row. A drop in a gap between rows stays
                // invalid and is not reported.
                if (y <= Math.max(0, getChildAt(0).getTop())) {
                    dropPosition = getFirstVisiblePosition();
                }
                else if (y >= Math.min(getHeight(),
                        getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom())) {
                    dropPosition = getLastVisiblePosition();
                }

            }
            if (dragListener != null && (dragPosition != INVALID_POSITION && dropPosition != INVALID_POSITION)) {
                dragListener.onMove(dragPosition, dropPosition);
            }
            break;
        }
        return true;
    }

    private void updateDragViewPosition(int y) {
        if (dragView != null) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) dragView.getLayoutParams();
            params.y = y - touchOffset + rawOffset;
            WindowManager mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            mWindowManager.updateViewLayout(dragView, params);
        }

    }

    private void clearDragState() {
        if (dragView != null) {
            // onDeselect is sent only while dragPosition is still a valid adapter index.
            if (dragListener != null && dragPosition < getAdapter().getCount()) {
                dragListener.onDeselect(getAdapter().getItem(dragPosition));
            }

            dragView.setVisibility(View.GONE);
            WindowManager mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            // The overlay was added to the window manager directly, so it must be removed there;
            // dropping the reference alone would leave it on screen.
            mWindowManager.removeView(dragView);
            dragView.setImageDrawable(null);
            dragView = null;
        }
        if (draggedChild != null) {
            draggedChild.destroyDrawingCache();
            draggedChild.setDrawingCacheEnabled(false);
            draggedChild = null;
        }
    }

    final void cancelScrollTask() {
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
    }

    final boolean canScrollUp() {
        // True when rows are scrolled off above or the first row is partly cut off at the top.
        return getFirstVisiblePosition() != 0 || getChildAt(0).getTop() < 0;
    }

    final boolean canScrollDown() {
        // True when rows lie below the last visible one or the last row extends past the bottom
        // edge.
        return getLastVisiblePosition() != getCount() - 1
                || getHeight() < getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom();
    }

    final int getDragTopLimit() {
        // Example: a 100 px overlay gives -50, so half of it may pass above the list; if the first
        // row is visible, the limit is never above that row's top.
        int insideTop = 0 - dragView.getHeight() / 2;
        if (getFirstVisiblePosition() == 0) {
            insideTop = Math.max(insideTop, getChildAt(0).getTop());
        }
        return insideTop;
    }

    final int getDragBottomLimit() {
        // Mirrors the top limit: half the overlay may pass below the list, but with the last row
        // visible the limit is that row's top.
        int insideBottom = getHeight() - dragView.getHeight() / 2;
        if (getLastVisiblePosition() == getCount() - 1) {
            insideBottom = Math.min(insideBottom,
                    getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getTop());
        }
        return insideBottom;
    }
}
