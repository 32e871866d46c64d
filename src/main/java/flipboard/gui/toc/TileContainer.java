/*
 * Tile view in a TOC page that shows a Section's current item and brings in a new item tile when
 * the section changes. While attached inside a TOCPage it observes its Section and posts each
 * handled update event to the UI thread as a runnable that refreshes, rebuilds or updates the busy
 * indicator. A new item goes into nextTile, kept invisible until it is swapped in directly by
 * TileSwapRunnable or flipped in by TileFlipRunnable, with pendingFlip guarding the flip. A float
 * scale, driven through FloatAnimatable, enlarges the tile while dragging and shrinks it while
 * editing, when a delete badge shows at its top-left corner.
 */
package flipboard.gui.toc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import flipboard.gui.ContainerView;
import flipboard.gui.FLBusyView;
import flipboard.gui.ToggleListener;
import flipboard.gui.anim.DetailPagerView;
import flipboard.model.FeedItem2;
import flipboard.samsung.spen.TOCHoverListener;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.SectionUpdateEvent;
import flipboard.util.AndroidUtil;
import flipboard.util.FloatAnimatable;
import flipboard.util.Logger;
import flipboard.util.Observer;
import flipboard.util.ViewValueAnimator;
import flipboard.util.StringUtil;
import flipboard.app.DimenRes;
import flipboard.app.Drawables;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Contains an active and an inactive tile in TOC.
 */
public class TileContainer extends ContainerView
        implements
        View.OnClickListener,
        ToggleListener,
        EditableTile,
        Observer<Section, SectionUpdateEvent, Object>,
        FloatAnimatable {
    /**
     * Shared with TOCPage and used here to log a hover listener that could not be set.
     */
    private static Logger logger = TOCPage.tileLogger;
    private static Logger hoverLogger = TOCPage.sectionPreviewLogger;
    /**
     * Visible only while the tile is in row 0 and a next tile or a section load is pending; see
     * updateBusyVisibility.
     */
    protected FLBusyView busyView;
    /**
     * Delete badge, created only when isEditable returns true, which is why several methods check
     * it for null.
     */
    protected ImageView badgeView;
    protected Section section;
    /**
     * Item last read from section.getCurrentItem(); refreshTile compares it by reference to decide
     * whether a new tile is needed.
     */
    protected FeedItem2 tileFactory;
    /**
     * Tile on display; null until the first tile is swapped in.
     */
    protected TocTileView currentTile;
    /**
     * Hidden tile waiting to be swapped or flipped in, null once that is done; while non-null it
     * keeps the busy view visible in row 0.
     */
    protected TocTileView nextTile;
    protected boolean attached;
    /**
     * Copy of the latest event dispatched to this view; onClick reads its position to tell whether
     * a tap fell on the badge.
     */
    MotionEvent lastTouchEvent;
    /**
     * True when attached outside a TOCPage; such a tile neither observes its section nor refreshes
     * on attach.
     */
    boolean notInPage;
    /**
     * Cached TOCView ancestor, filled by getScrollContainer.
     */
    TOCView scrollContainer;
    private TileMode state = TileMode.normal;
    /**
     * Passed to createTile; setNextTile resets it to -1 after building a tile, so only the first
     * tile can use a value copied from another container.
     */
    private int tileIndex = -1;
    private int tileSubIndex = -1;
    /**
     * Current draw scale; 1 means unscaled.
     */
    private float scale = 1.0f;
    /**
     * True while a flip of the ready next tile is wanted; only flipTiles clears it, once it posts
     * the flip, and compareAndSet stops a second flip from being started meanwhile.
     */
    private AtomicBoolean pendingFlip = new AtomicBoolean();
    // Row position while visible; Integer.MIN_VALUE otherwise.
    int loadingState = Integer.MIN_VALUE;
    private TOCHoverListener hoverListener;

    /**
     * One instance serves all tiles, since it keeps no per-tile state and takes the view from its
     * argument.
     */
    private static View.OnLongClickListener longClickListener = new TileLongClickListener();

    /**
     * Builds a drag proxy from another tile: same section, the other tile's current colorIndex,
     * backgroundResId and item, so initViews does not reload the item. The proxy takes the same
     * mode without animation. Requires item.currentTile to be non-null.
     */
    private TileContainer(Context context, TileContainer item) {
        super(context);
        this.section = item.section;
        tileIndex = item.currentTile.colorIndex;
        tileSubIndex = item.currentTile.backgroundResId;
        tileFactory = item.currentTile.item;

        initViews();
        setTileMode(item.state, false);
    }

    public TileContainer(Context context, Section section) {
        super(context);

        this.section = section;
        initViews();
    }

    public final Section getSection() {
        return section;
    }

    /**
     * Searches the ancestors on every call; unlike the scroll container, the page is not cached.
     */
    protected final TOCPage getTocPage() {
        return AndroidUtil.findAncestorOfType(this, TOCPage.class);
    }

    /**
     * Only a non-null result is cached, so a tile not yet inside a TOCView looks again on the next
     * call.
     */
    protected final TOCView getScrollContainer() {
        if (scrollContainer == null) {
            scrollContainer = AndroidUtil.findAncestorOfType(this, TOCView.class);
        }
        return scrollContainer;
    }

    protected boolean isDraggable() {
        return true;
    }

    @Override
    public final float getValue() {
        return scale;
    }

    @Override
    public final void setValue(float f) {
        scale = f;

        View parent = (View) getParent();
        // The parent region is invalidated unless the tile is dragging outside a TOCView parent.
        // The region is the scaled bounds around the center, widened up and left by the badge
        // size. Example: a 100x100 tile at scale 1.1 gives scaledWidth (int)(110 + 0.5) = 110, so
        // x runs from left + 50 - 55 - badge width to left + 105.
        if (parent != null && (state != TileMode.dragging | parent instanceof TOCView)) {
            int w = getWidth();
            int h = getHeight();
            int centerX = getLeft() + w / 2;
            int centerY = getTop() + h / 2;
            int scaledWidth = (int) (w * scale + 0.5);
            int scaledHeight = (int) (h * scale + 0.5);
            parent.invalidate(centerX - scaledWidth / 2 - badgeView.getWidth(), centerY - scaledHeight / 2 - badgeView.getHeight(), centerX + scaledWidth / 2, centerY + scaledHeight / 2);
        }
        // The tile's own area is invalidated as well, so onDraw runs with the new scale.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Scales around the center, except while drawScaled is drawing, because drawScaled has
        // already applied the scale to the canvas.
        if (scale != 1 && !drawingToCanvas) {
            canvas.scale(scale, scale, getWidth() / 2, getHeight() / 2);
        }

        super.onDraw(canvas);
    }

    private boolean drawingToCanvas;

    /**
     * Draws the tile onto an outside canvas at its current scale, shifted by the badge size so the
     * badge, which sits past the top-left corner, lands inside the canvas. The flag stops onDraw
     * from scaling a second time, and finally clears it even if draw throws.
     */
    public final void drawScaled(Canvas canvas) {
        drawingToCanvas = true;
        try {
            canvas.scale(scale, scale, badgeView.getWidth() / 2, badgeView.getHeight() / 2);
            canvas.translate(badgeView.getWidth() * scale / 2, badgeView.getHeight() / 2);
            draw(canvas);
        } finally {
            drawingToCanvas = false;
        }
    }

    @Override
    public String toString() {
        return StringUtil.format("%s[%s: state=%s, scale=%s, pendingFlip=%s]",
                getClass().getName(), section.getTitle(), state, scale, pendingFlip.get());
    }

    /**
     * Returns a new copy of this tile for dragging; when clickable is false, both the copy and its
     * badge lose their click listeners.
     */
    @Override
    public final View getDragView(boolean clickable) {
        TileContainer proxy = new TileContainer(getContext(), this);
        if (!clickable) {
            proxy.setOnClickListener(null);
            proxy.badgeView.setOnClickListener(null);
        }
        return proxy;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    /**
     * Acts only when the mode changes. Dragging and editing show the badge and raise it above the
     * other children, while any other mode hides it. A ViewValueAnimator is built toward scale 1.1
     * when dragging, 0.97 when editing and 1 otherwise, over 350 ms when isInput is true and 0 ms
     * otherwise.
     */
    @Override
    public final void setTileMode(TileMode state, boolean isInput) {
        if (this.state != state) {
            this.state = state;
            ViewValueAnimator anim;
            int duration = isInput ? 350 : 0;
            this.state = state;
            switch (state) {
                case dragging: {
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.bringToFront();
                    anim = new ViewValueAnimator(this, 1.1f, duration);
                    break;
                }

                case editing: {
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.bringToFront();
                    anim = new ViewValueAnimator(this, 0.97f, duration);
                    break;
                }

                default: {
                    anim = new ViewValueAnimator(this, 1, duration);
                    badgeView.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    /**
     * The busy view shows only when loadingState is 0 and either a next tile waits or the section
     * is loading; any other row, or Integer.MIN_VALUE when hidden, gives INVISIBLE. Example:
     * loadingState 0, nextTile null and no load give INVISIBLE. The view is touched only when its
     * visibility changes.
     */
    void updateBusyVisibility() {
        int busyVisibility = busyView.getVisibility();
        int newVisibility = (loadingState == 0) && (nextTile != null || section.isLoading()) ? VISIBLE : INVISIBLE;
        if (busyVisibility != newVisibility) {
            busyView.setVisibility(newVisibility);
        }
    }

    // Implementation methods

    private void initViews() {
        // busyView is created before setNextTile because setNextTile calls updateBusyVisibility,
        // which reads it without a null check; the item is loaded first unless the copy
        // constructor supplied one.
        setClipChildren(false);
        setWillNotDraw(false);
        if (tileFactory == null) {
            loadTileFactory();
        }

        busyView = new FLBusyView(getContext());
        busyView.setVisibility(View.INVISIBLE);
        setNextTile();
        // Only editable tiles get long-press dragging and a delete badge, whose padding is on the
        // right and bottom only.
        if (isEditable()) {
            setOnLongClickListener(longClickListener);

            badgeView = new ImageView(getContext());
            int paddingX = getContext().getResources().getDimensionPixelSize(DimenRes.tocBadgePadding);
            int paddingY = paddingX;
            badgeView.setPadding(badgeView.getPaddingLeft(), badgeView.getPaddingTop(), paddingX, paddingY);
            badgeView.setImageResource(Drawables.tocDeleteBadge);
            // The badge's layout size is its drawable's intrinsic size, and onMeasure measures it
            // at that size plus the padding.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(badgeView.getDrawable().getIntrinsicWidth(), badgeView.getDrawable().getIntrinsicHeight());
            badgeView.setLayoutParams(params);
            badgeView.setOnClickListener(new TileClickListener(this));
            badgeView.setVisibility(GONE);

            addView(badgeView);
        }
        // The busy view is added after the badge, making it the last child.
        addView(busyView);

        setOnClickListener(this);
    }

    private void loadTileFactory() {
        tileFactory = section.getCurrentItem();
    }

    /**
     * Keeps its own copy of each event and recycles the previous copy, since the framework may
     * reuse the dispatched event after this call.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (lastTouchEvent != null) {
            lastTouchEvent.recycle();
        }
        lastTouchEvent = MotionEvent.obtain(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * In edit mode, a tap whose last touch point lies within the badge's width and height from the
     * tile's top-left goes to the badge, and any other tap leaves edit mode. Example: with a 40x40
     * badge, (10, 20) clicks the badge and (50, 5) exits. With no recorded touch the coordinates
     * are MAX_VALUE, so the tap never hits the badge. Without a TOCView ancestor nothing happens.
     */
    @Override
    public void onClick(View v) {
        TOCView container = getScrollContainer();
        if (container != null) {
            if (container.isEditing()) {
                int touchX = lastTouchEvent == null ? Integer.MAX_VALUE : (int) lastTouchEvent.getX();
                int touchY = lastTouchEvent == null ? Integer.MAX_VALUE : (int) lastTouchEvent.getY();
                if (badgeView != null && touchX < badgeView.getWidth() && touchY < badgeView.getHeight()) {
                    // Taps inside the badge's bounds are forwarded to the badge.
                    badgeView.performClick();
                } else {
                    container.exitEditMode();
                }
            } else {
                if (!FlipboardManager.instance.isDisplayStateActive()) {
                    openContentDrawer();
                }
            }
        }
    }

    /**
     * Starts the section's activity with source "toc" and the page index from the cached
     * scrollContainer, so getScrollContainer must have found it first, as both callers do.
     */
    final void openContentDrawer() {
        Context context = getContext();
        Bundle args = new Bundle();
        args.putString("source", "toc");
        args.putInt("pageIndex", scrollContainer.getCurrentPage());
        context.startActivity(section.createIntent(context, args));

        if (hoverListener != null) {
            TOCHoverListener listener = hoverListener;
        }
    }

    /**
     * Both tiles take the full specs they are given. The badge is measured exactly at its
     * intrinsic size plus the padding dimension, and the busy view as an exact square of the
     * indicator size. The container takes the spec sizes regardless of its children.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (currentTile != null) {
            currentTile.measure(widthMeasureSpec, heightMeasureSpec);
        }

        if (nextTile != null) {
            nextTile.measure(widthMeasureSpec, heightMeasureSpec);
        }

        if (badgeView != null) {
            Drawable d = badgeView.getDrawable();
            int fudge = getContext().getResources().getDimensionPixelSize(DimenRes.tocBadgePadding);
            int w = d.getIntrinsicWidth() + fudge;
            int h = d.getIntrinsicHeight() + fudge;
            w = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            h = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            badgeView.measure(w, h);
        }
        if (busyView != null) {
            int w = getResources().getDimensionPixelSize(DimenRes.tocBusyIndicatorSize);
            w = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            busyView.measure(w, w);
        }

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * Both tiles fill the whole container.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (currentTile != null) {
            currentTile.layout(0, 0, right - left, bottom - top);
        }
        if (nextTile != null) {
            nextTile.layout(0, 0, right - left, bottom - top);
        }
        if (badgeView != null) {
            int w = badgeView.getMeasuredWidth();
            int h = badgeView.getMeasuredHeight();
            // The badge's top-left sits outside the tile by half of about 3% of each side, the
            // same margin a 0.97 scale removes from each edge. Example: a width of 200 gives x =
            // (int) 2.99... = 2, so the badge spans -2 to w - 2.
            int x = (int) (getMeasuredWidth() * 0.029999971F / 2);
            int y = (int) (getMeasuredHeight() * 0.029999971F / 2);

            badgeView.layout(-x, -y, -x + w, -y + h);
        }
        if (busyView != null) {
            int w = busyView.getMeasuredWidth();
            int h = busyView.getMeasuredHeight();
            // The busy view sits at the bottom-right, inset by 10 pixels. Example: a 200x200 tile
            // with a 30-pixel view gives x = y = 200 - 40 = 160.
            int fudge = 10;

            int x = right - left - (w + fudge);
            int y = bottom - top - (h + fudge);
            busyView.layout(x, y, x + w, y + h);
        }
    }

    // the hover event observer
    @Override
    public void onHoverChanged(boolean aval) {
        // Hover changes reach the listener only once a current tile exists and a listener is set.
        String message = " Tile Container send hover Changed event at Section - " + section.getTitle();
        if (currentTile != null) {
            if (aval) {
                if (hoverListener != null) {
                    String enterMessage = " Tile Container send hover ENTER event at Section - " + section.getTitle();
                    hoverListener.onHoverEnter(this);
                }
            } else {
                if (hoverListener != null) {
                    String exitMessage = " Tile Container send hover exit event at Section " + section.getTitle();
                    hoverListener.onHoverExit(this);
                }
            }
        }
    }

    public final void setHoverListener(TOCHoverListener listener) {
        // to prevent receive hover event if the device doesn't support.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.hoverListener = listener;
        } else {
            // Below API 14 the listener is not stored, so hover events are never forwarded.
            logger.error("Fail to add TOC hover listener. Hover feature only available for Samsung Device with API version 14 and above.");
        }
    }

    // tile events
    @Override
    public void onEvent(Section section, SectionUpdateEvent updateEvent, Object arg) {
        // Each handled event is posted to the UI thread rather than acted on here. IN_PROGRESS
        // updates the busy view and the current tile's content, NEW_TOC_ITEM rereads the item, and
        // END_UPDATE only updates the busy view. Other events are ignored.
        switch (updateEvent) {
            case IN_PROGRESS:
                FlipboardManager.instance.postToUiThread(new TileRefreshRunnable(this));
                break;

            case NEW_TOC_ITEM:
                FlipboardManager.instance.postToUiThread(new TileNewItemRunnable(this));
                break;
            case END_UPDATE:
                FlipboardManager.instance.postToUiThread(new TileEndUpdateRunnable(this));
                break;
        }
    }

    /**
     * With no current item, the existing tile reloads its own content. With an item that differs
     * by reference from the previous one, a new next tile is built; the same item leaves
     * everything as is.
     */
    final void refreshTile() {
        FeedItem2 lastTileFactory = this.tileFactory;
        loadTileFactory();

        if (this.tileFactory == null) {
            // a tile added to a shown page gets its first tile swapped in by a posted TileSwapRunnable
            if (currentTile != null) {
                currentTile.loadItem();
            }
        } else if (lastTileFactory != this.tileFactory) {
            setNextTile();
        }
    }

    /**
     * Only a tile inside a TOCPage observes its section and refreshes here; detach checks the same
     * notInPage flag before removing the observer. onToggled later updates loadingState.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        loadingState = getVisiblePosition();

        notInPage = getTocPage() == null;
        if (!notInPage) {
            section.addObserver(this);
            refreshTile();
            updateBusyVisibility();
        }
        attached = true;
    }

    /**
     * A visible tile stores its row. A hidden one stores Integer.MIN_VALUE, which is never 0, so
     * the busy view hides.
     */
    @Override
    public final void onToggled(boolean visible, int row) {
        loadingState = visible ? row : Integer.MIN_VALUE;
        updateBusyVisibility();
    }

    /**
     * Resetting loadingState means any later updateBusyVisibility keeps the busy view hidden.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (!notInPage) {
            section.removeObserver(this);
        }
        attached = false;
        loadingState = Integer.MIN_VALUE;
    }

    /**
     * Ignores a tile that is no longer nextTile. A first tile, an empty current tile or a page
     * with a social link is swapped in directly. Otherwise pendingFlip is set and a flip is tried;
     * if flipTiles finds the tile not visible, the flag stays set for checkPendingFlip.
     */
    public final void onNextTileReady(TocTileView tile) {
        if (tile == nextTile) {
            boolean isLaunchedFromSocialLink = getTocPage() != null && getTocPage().getSocialLink() != null;
            if (currentTile == null || currentTile.item == null || isLaunchedFromSocialLink) {
                // first tile, swap it in directly
                FlipboardManager.instance.postToUiThread(new TileSwapRunnable(this, tile));
            } else if (pendingFlip.compareAndSet(false, true)) {
                flipTiles();
            }
        }
    }

    /**
     * Retries a pending flip after 350 ms when the TOCView is not editing; flipTiles checks
     * visibility again. The getScrollContainer result is used without a null check, so a TOCView
     * ancestor must exist.
     */
    final void checkPendingFlip() {
        boolean pendingFlip = this.pendingFlip.get();
        if (pendingFlip && !getScrollContainer().isEditing()) {
            if (logger.isEnabled()) {
                TOCPage page = getTocPage();
                Object[] args = {pendingFlip, page.isShown(), DetailPagerView.isInsideFlippable(page)};
            }
            FlipboardManager.instance.postDelayed(350, new TilePendingFlipRunnable(this));
        }
    }

    /**
     * Flips only when the page is inside a flippable view and the TOCView exists, is not editing
     * and has no active drag. Only then is pendingFlip cleared, so a blocked flip stays pending.
     * Example: during a drag getActiveDragCount is 1, visible becomes false and pendingFlip stays
     * true.
     */
    final void flipTiles() {
        TOCPage page = getTocPage();
        boolean visible = page != null && DetailPagerView.isInsideFlippable(page);

        if (visible) {
            TOCView container = getScrollContainer();
            visible = container == null ? false : container.isEditing() ? false : container.getActiveDragCount() > 0 ? false : true;
        }

        if (visible && pendingFlip.compareAndSet(true, false)) {
            TocTileView newTile = this.nextTile;
            TocTileView oldTile = this.currentTile;
            if (newTile != null) {
                FlipboardManager.instance.postToUiThread(new TileFlipRunnable(this, newTile, oldTile));
            }
        }
    }

    /**
     * Subclasses may override this to supply their own tile view.
     */
    protected TocTileView createTile(boolean animated) {
        return new TocTileView(this, tileIndex, tileSubIndex, animated);
    }

    /**
     * Must run on the UI thread. The new tile is animated only when a current tile exists. It is
     * added hidden with the busy view and badge raised above it, and any earlier waiting tile is
     * removed, so at most one tile waits. With no current item the tile goes straight to
     * onNextTileReady.
     */
    private void setNextTile() {
        FlipboardManager.instance.checkUiThread("TileContainer:setNextTile");

        TocTileView newTile = createTile(currentTile != null);

        tileIndex = -1;
        newTile.setVisibility(View.INVISIBLE);
        addView(newTile);
        if (busyView != null) {
            busyView.bringToFront();
        }
        if (badgeView != null) {
            badgeView.bringToFront();
        }
        if (nextTile != null) {
            removeView(nextTile);
        }

        nextTile = newTile;

        updateBusyVisibility();
        if (currentTile == null || currentTile.item == null) {
            onNextTileReady(newTile);
        }
    }

    /**
     * Lays the tile out again at its size, so the badge has its size when the tile is drawn to a
     * bitmap.
     */
    public final void prepareForCapture() {
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    }

    public final View getBadgeView() {
        return badgeView;
    }

    public final TocTileView getCurrentTile() {
        return currentTile;
    }
}
