/*
 * Manages a stack of full-screen page containers that a GL renderer flips between. When scaling is
 * enabled, a pinch also turns the nine pages around the current one into a zoomed-out 3x3
 * overview. Each wrapped view is held in flippableViews, added as a child of this group and paired
 * with a FlipPage at the same renderer index, so inserts and removals must keep all three in step
 * and renumber each container's page field. Texture capture is batched: requests are counted in
 * pendingUpdates and post textureUpdater, while onFlipReset releases textures outside a preload
 * window and re-captures nearby pages within a 12 ms slice. Flip callbacks move currentPage, adapt
 * the preload window and notify flip listeners with a PagerEvent and direction.
 */
package flipboard.gui.anim;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;

import flipboard.activities.BackPressHandler;
import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.gui.item.FlipmagDetailViewTablet;
import flipboard.gui.toc.TocTileView;
import flipboard.io.NetworkManager;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.Observable;
import flipboard.util.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Container that flips between full-screen pages and can be pinched into a zoomed-out overview.
 */
public class DetailPagerView extends FlipView implements ScaleGestureDetector.OnScaleGestureListener, BackPressHandler {
    /**
     * If true, the ScaleGestureDetector is enabled.
     */
    private final boolean scalingEnabled;

    /**
     * Direction of the last finished flip.
     */
    private PageDirection lastFlipDirection;

    /**
     * Last time an automatic flip was started.
     */
    private long lastFlipTime;

    /**
     * Observers get a PagerEvent plus a direction (or null) when a flip starts, will complete or
     * finishes, when flips go idle, and on forward flips.
     */
    private Observable<Object, PagerEvent, PageDirection> flipListeners = new Observable<Object, PagerEvent, PageDirection>();

    /**
     * Layout params shared by all page containers.
     */
    final ViewGroup.LayoutParams fullScreenParams = new ViewGroup.LayoutParams
            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Tag set on placeholder views that startFlip inserts; it is compared with == against
     * child.getTag(), so it matches by reference.
     */
    private final String fakeTag = "fake";
    /**
     * Texture budget on devices with less memory or an older Android version.
     */
    private static final int TEXTURE_BUDGET_SMALL = 4;
    /**
     * Texture budget on devices with at least 512 MB and Jelly Bean or later.
     */
    private static final int TEXTURE_BUDGET_LARGE = 6;

    /**
     * Zoom factor of the pinch overview: 1 is full screen and 0 is fully zoomed out. onScale
     * clamps it to that range and exitZoomToIndex resets it to 1.
     */
    private float zoomLevel = 1;

    /**
     * Number of pages behind the current one whose textures are kept. The rest of the texture
     * budget goes to the pages ahead of the current one.
     */
    private int preloadDistance = 1;

    /**
     * Set only in the constructor for the listed models; while true, shouldDrawPage reports every
     * in-range page as ready.
     */
    protected boolean lowMemoryDevice;

    /**
     * While true, the detail pagers' shouldDrawPage draws only pages still waiting for their first
     * bitmap and the page at pendingIndex.
     */
    protected boolean checkBitmapPending;
    protected int pendingIndex;

    /**
     * Set by the section pager of the tablet layout.
     */
    protected boolean tabletMode;

    /**
     * Reads flippableViews.get(currentPage), so it throws IndexOutOfBoundsException while no page
     * has been added.
     */
    @Override
    public final View getCurrentView() {
        return getCurrentFlippableView();
    }

    /**
     * Null on the last page; with 3 pages and currentPage 2, the test 2 >= 2 holds.
     */
    @Override
    protected final View getNextView() {
        return currentPage >= flippableViews.size() - 1 ? null : flippableViews.get(currentPage + 1);
    }

    /**
     * Null on the first page, else the container just before the current one.
     */
    @Override
    protected final View getPreviousView() {
        return currentPage == 0 ? null : flippableViews.get(currentPage - 1);
    }

    /**
     * Number of texture update requests since the last update run. Only the first request
     * posts the updater; the updater runs again if new requests came in while it worked.
     */
    final AtomicInteger pendingUpdates = new AtomicInteger();
    /**
     * Posted by postTextureUpdate, and posted again after 50 ms by onFlipReset when a run leaves
     * work behind or new requests arrived.
     */
    final Runnable textureUpdater = new FlipIdleRunnable(this);
    /**
     * One FlipParams reused for every texture run; onFlipReset resets its counters and deadline at
     * the start of each run and updatePageTexture accumulates into it.
     */
    private final FlipParams textureStats;

    /**
     * If this object has been added to a window
     *
     * @see #onAttachedToWindow()
     * @see #onDetachedFromWindow()
     */
    boolean attached;

    /**
     * Index i holds page i: each container's page field, its child index and renderer page i are
     * kept equal to that index by the insert and remove methods.
     */
    protected final ArrayList<FlippingContainer> flippableViews = new
            ArrayList<FlippingContainer>();
    /**
     * Total number of pages whose textures are kept, split between pages behind (preloadDistance)
     * and ahead of the current page; fixed at construction.
     */
    protected final int pageWindow;

    /**
     * The scale detector for pinch zooming with two fingers.
     */
    private final ScaleGestureDetector scaleDetector;

    /**
     * Whether view is zoomed out so that you can see all its flippable views.
     */
    boolean zoomedOut;

    /**
     * The change in scale (zoom) of the last scale event.
     */
    private float scaleDelta;

    /**
     * Initializes a new instance for view
     *
     * @param context The current context
     */
    public DetailPagerView(Context context) {
        // getFlipLayerCount is called below from the constructor, so an override runs before the
        // subclass's own fields are initialized.
        super(context);

        // scaleDetector only made if enabled.
        scalingEnabled = FlipboardManager.instance.isFlipsterEnabled;

        textureStats = new FlipParams(this);
        pageWindow = getFlipLayerCount();

        // When scaling is off the detector stays null; dispatchTouchEvent checks scalingEnabled
        // before touching it.
        if (scalingEnabled) {
            scaleDetector = new ScaleGestureDetector(context, this);
        } else {
            scaleDetector = null;
        }

        // Makes the framework ask getChildDrawingOrder, which rotates the child order to start at
        // currentPage.
        setChildrenDrawingOrderEnabled(true);
        getViewTreeObserver().addOnPreDrawListener(new FlipPreDrawListener(this));

        String model = Build.MODEL;
        // Restricted to API levels 11 through 13.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
            if (model != null && (model.equalsIgnoreCase("GT-P6210") || model.equalsIgnoreCase("GT-P6200") || model.equalsIgnoreCase("SCH-I815"))) {
                // On these Android 3 models pages are always treated as ready to be captured.
                lowMemoryDevice = true;
            }
        }
    }

    /**
     * Listeners get FLIP_STARTED, FLIP_WILL_COMPLETE, FLIP_FINISHED, FLIPS_IDLE and
     * FLIP_NEXT_TO_LOAD_MORE events.
     */
    public final void addFlipListener(Observer<Object, PagerEvent, PageDirection> listener) {
        flipListeners.addObserver(listener);
    }

    public final void removeFlipListener(Observer<Object, PagerEvent, PageDirection> listener) {
        flipListeners.removeObserver(listener);
    }

    @Override
    protected int getFlipLayerCount() {
        // The manager's context must be a FlipboardApplication or the cast throws. The threshold
        // is 512*1024*1024 = 536,870,912, which still fits in an int.
        final FlipboardApplication application = (FlipboardApplication) FlipboardManager.instance.getContext();
        if (application.getTotalMemory() >= 512 * 1024 * 1024 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return TEXTURE_BUDGET_LARGE;
        }
        return TEXTURE_BUDGET_SMALL;
    }

    /**
     * The number of pages whose textures are kept around the current one.
     */
    protected int getPageWindow() {
        return pageWindow;
    }

    /**
     * Called at the start of each texture run, before the pages are drawn into their textures.
     */
    protected void onPrepare() {
    }

    /**
     * Gets a pager view's internal list of flippable content
     *
     * @return A list of flippable views
     */
    public final List<FlippingContainer> getFlippableViews() {
        // Returns the live list rather than a copy; changing it directly bypasses the renderer and
        // child-view bookkeeping.
        return flippableViews;
    }

    /**
     * Gets the flippable view  that's currently front and center
     *
     * @return The current flippable view
     */
    public final FlippingContainer getCurrentFlippableView() {
        // Throws IndexOutOfBoundsException while the list is empty.
        return flippableViews.get(currentPage);
    }

    /**
     * Overridable; when it returns false, shouldDrawPage only reports pages whose container is
     * flagged updatable.
     */
    protected boolean canFlip() {
        return true;
    }

    /**
     * Checks whether the page at the index should get a new texture.
     *
     * @param page  The page to check
     * @param index The pager's index of the page
     * @return true if the page has no texture yet, or its container has large pending changes
     */
    @Override
    protected boolean shouldDrawPage(FlipPage page, int index) {
        // Indexes outside the list are never ready.
        if (index >= 0 && index < flippableViews.size()) {
            // A page still waiting for its first bitmap is always ready.
            if (page.bitmapPending || lowMemoryDevice) {
                return true;
            }
            // A page that already has a texture is ready only when its container has large pending
            // changes.
            final FlippingContainer container = flippableViews.get(index);
            return (canFlip() || container.needsRefresh) && index >= 0 &&
                    index < flippableViews.size() && container.largeDirty;
        }
        return false;
    }

    /**
     * Returns null for an out-of-range index, else a fresh BitmapPool capture of that page's
     * container.
     */
    @Override
    public final PageSnapshot createPageSnapshot(int page) {
        if (page >= 0 && page < flippableViews.size()) {
            return BitmapPool.instance.captureView(flippableViews.get(page));
        }
        return null;
    }

    @Override
    public final int getPageCount() {
        return flippableViews.size();
    }

    /**
     * Posts a FlipStepRunnable to the UI thread, so the flip happens after this returns rather
     * than inside it.
     */
    @Override
    public final void flipToPage(int index, boolean animate) {
        FlipboardManager.instance.postToUiThread(new FlipStepRunnable(this, index, animate));
    }

    /** The flip of FlipView itself, which the posted FlipStepRunnable runs. */
    final void flipToPageNow(int index, boolean animate) {
        super.flipToPage(index, animate);
    }

    /**
     * Appends a view to the set of 'flippable' views inside the {@link DetailPagerView}.
     *
     * @param view The view to add. It is wrapped in a new container.
     */
    public final void appendFlippableView(View view) {
        // -1 is below zero, so insertFlippableView appends at the end.
        insertFlippableView(-1, view);
    }

    /**
     * Inserts a view as a flippable view in the list, and potentially before
     * or after the currently displayed item.
     *
     * @param viewIndex The index in the list to insert the view to. Pass a
     *                  negative value or a value above the maximum index to
     *                  append it to the flippable views.
     * @param view      The view to insert.
     */
    public synchronized final void insertFlippableView(int viewIndex, View view) {
        // Only logs an error off the UI thread; the insert still goes ahead.
        assertUiThread("addFlippableView");
        // Inserting at or before the current page moves the current container one slot down, so
        // currentPage follows it. With currentPage 2, inserting at 1 makes it 3. On an empty list
        // it stays 0.
        if (viewIndex >= 0 && viewIndex <= currentPage && !flippableViews.isEmpty()) {
            currentPage++;
        }
        // Negative or too large indexes become an append.
        if (viewIndex < 0 || viewIndex > flippableViews.size()) {
            viewIndex = flippableViews.size();
        }
        // Computed before the add, while size still equals the last valid index + 1.
        boolean isAppend = viewIndex == flippableViews.size();

        FlippingContainer container = new FlippingContainer(view, viewIndex);
        // Only the very first container starts visible; later ones stay hidden until they become
        // current.
        container.setVisible(flippableViews.isEmpty());
        flippableViews.add(viewIndex, container);
        addView(container, viewIndex, fullScreenParams);

        // Optimization for adding views at the end without touching ui offset of anything else
        if (!isAppend) {
            // Containers after the insert point shift by one, so their page field is rewritten to
            // match their new index.
            for (int i = viewIndex + 1; i < flippableViews.size(); i++) {
                flippableViews.get(i).page = i;
            }
        }

        // Reapplies enabled state and offset from the current page for the slots whose offset
        // changed. When inserting at or before the current page, currentPage was bumped, so pages
        // after the insert keep their offset and only 0..viewIndex need it. Otherwise pages from
        // viewIndex on moved.
        boolean activityActive = AndroidUtil.isHostActivityActive(this);
        if (viewIndex <= currentPage) {
            for (int i = 0; i <= viewIndex; i++) {
                AndroidUtil.setEnabledRecursivelyWithOffset(flippableViews.get(i), activityActive, i - currentPage);
            }
        } else {
            for (int i = viewIndex; i < flippableViews.size(); i++) {
                AndroidUtil.setEnabledRecursivelyWithOffset(flippableViews.get(i), activityActive, i - currentPage);
            }
        }

        // Add indicators BEFORE pages
        if (renderer.getPageCount() == 0) {
            // The two indicator pages are added only once, on the first insert, when the renderer
            // has no pages yet. The down one starts at angle 0 with canFlipBack as threshold; the
            // up one starts at PI, enabled while the network is available.
            FlipDownIndicator downIndicator = new FlipDownIndicator(this, renderer);
            downIndicator.setFullyEnabled(canFlipBack);
            downIndicator.setAngle(0f);
            renderer.setStartBookEnd(downIndicator);

            FlipUpIndicator upIndicator = new FlipUpIndicator(this, renderer);
            upIndicator.setFullyEnabled(NetworkManager.instance.isNetworkAvailable());
            upIndicator.setAngle((float) Math.PI);
            renderer.setEndBookEnd(upIndicator);
        }

        // Create a new page to be tracked by the renderer
        FlipPage page = new FlipPage(this, renderer);
        // Pages before the current one are flipped to the top, the others to the bottom
        if (viewIndex < currentPage) {
            // Because currentPage was bumped above, inserting at the current index also lands
            // here: currentPage 2, insert at 2, currentPage becomes 3, and 2 < 3 gives angle 0.
            page.setAngle(0f);
        } else {
            page.setAngle((float) Math.PI);
        }

        // Set layout if width is available
        if (getWidth() > 0) {
            // Before the first layout the width is 0; onLayout sets the page layout later.
            page.setLayout(vertical, getWidth(), getHeight(), getWidth(), getHeight(), 0f, 0f);
        }

        // Added at viewIndex so renderer page indexes stay equal to list indexes.
        renderer.addPage(page, viewIndex);
    }

    /**
     * Finds the index of the view in the flippable collection relative to the current page. Delegates
     * to {@link FlipView#indexOfFlippableView(View)} in the case where the view isn't found in the flippable views.
     *
     * @param v The view to look for
     * @return The index of the view relative to the current page
     */
    @Override
    public final int indexOfFlippableView(View v) {
        // Returns an offset from the current page; a container at index 5 with currentPage 3 gives
        // 2.
        int result = flippableViews.indexOf(v);
        return result < 0 ? super.indexOfFlippableView(v) : result - getCurrentPage();
    }

    /**
     * Finds the provided view in the list of flippable views and removes it
     *
     * @param view The view to remove
     */
    public final synchronized void removeFlippableView(View view) {
        // Searches from the end and compares each container's child by identity, not equals.
        int index = flippableViews.size() - 1;
        boolean foundIt = false;
        while (index >= 0 && !foundIt) {
            if (flippableViews.get(index).child == view) {
                foundIt = true;
            } else {
                index--;
            }
        }

        // If no container holds the view, nothing is removed and only a warning is logged.
        if (index >= 0) {
            removeFlippableViewAt(index);
        } else {
            flipperLog.warn("Can't find view %s in Flipping container while trying to remove it", view);
        }
    }

    /**
     * Removes the flippable view that's found at a particular index in the collection
     *
     * @param index The index in the collection of the view to remove
     */
    public synchronized final void removeFlippableViewAt(int index) {
        // Only logs off the UI thread; the removal still runs.
        assertUiThread("removeFlippableView");
        FlippingContainer container = flippableViews.get(index);

        // Removing the current page needs a new current page. The next container is shown if at
        // least one page follows the current one; otherwise the previous one becomes current.
        // With 5 pages and currentPage 2, 5 > 3 holds, so page 3 is shown and currentPage stays 2,
        // pointing at it after the removal.
        if (index == currentPage) {
            FlippingContainer neighborView = null;

            // Show the next view if there are enough views after it, else the previous one
            if (flippableViews.size() > currentPage + 1) {
                neighborView = flippableViews.get(currentPage + 1);
            } else if (currentPage > 0) {
                currentPage--;
                neighborView = flippableViews.get(currentPage);
                // The new current page is set to angle PI, the not-yet-flipped side, so it shows
                // as the page in front.
                renderer.getPage(currentPage).setAngle((float) Math.PI);
            }

            if (neighborView != null) {
                neighborView.setVisible(true);
            } else {
                // Nothing remains to show; currentPage stays 0 while the list becomes empty.
                flipperLog.warn("We're removing the only flippable view, that could be bad");
            }
        } else if (index < currentPage) {
            // A removal before the current page shifts the current container up by one, so the
            // index follows it.
            currentPage--;
        }

        // Removes the container from the list, the view group and the renderer at the same index
        // to keep the three aligned.
        flippableViews.remove(container);
        removeView(container);
        container.removeAllViews();
        renderer.removePage(index);

        // All views after the removed one get their page numbers adjusted to their new location
        int upcomingPageIndex;
        // Containers after the removed one move up by one, so their page field is rewritten.
        for (upcomingPageIndex = index; upcomingPageIndex < flippableViews.size(); ++upcomingPageIndex) {
            flippableViews.get(upcomingPageIndex).page = upcomingPageIndex;
        }

        boolean activityActive = AndroidUtil.isHostActivityActive(this);
        // Only pages from the removed index on changed position relative to currentPage, so only
        // they get a new offset.
        for (int i = index; i < flippableViews.size(); i++) {
            AndroidUtil.setEnabledRecursivelyWithOffset(flippableViews.get(i), activityActive, i - currentPage);
        }
    }

    /**
     * Replaces the first flippable view with the new one
     *
     * @param view The view to swap in
     */
    public final void replaceFirstFlippableView(View view) {
        assertUiThread("swapFlippableView");
        // Unlike insert, this leaves renderer pages, page fields and currentPage unchanged.
        // addView at index 0 keeps the new container as the first child.
        if (flippableViews.size() > 0) {
            // Make a new container for the view and store whether the view
            // to replace was visible
            FlippingContainer newContainer = new FlippingContainer(view, 0);
            FlippingContainer oldContainer = flippableViews.get(0);
            // Carries over the old container's visibility so a shown first page stays shown.
            newContainer.setVisible(oldContainer.isVisible());

            // Replace the container in the collection and in our view group
            flippableViews.remove(0);
            flippableViews.add(0, newContainer);
            removeView(oldContainer);
            oldContainer.removeAllViews();
            addView(newContainer, 0);
        } else {
            flipperLog.warn("Invalid index (%s) to swap for child (%s)", 0, view.getClass());
        }
    }

    @Override
    public void onFlipRequested(PageDirection direction) {
        // A flip past either end is logged and ignored, leaving currentPage unchanged.
        if (direction == PageDirection.NEXT && currentPage >= flippableViews.size() - 1 ||
                direction == PageDirection.PREVIOUS && currentPage == 0) {
            flipperLog.error("flipWillComplete was called when we were already at the beginning or end. Ignoring");
            return;
        }
        final FlippingContainer oldContainer = flippableViews.get(currentPage);
        int newPageIndex = 0;
        FlippingContainer newContainer;
        boolean override = false;
        // The renderer section is closed in finally so it ends even if the magazine viewer throws.
        renderer.lock("flipWillComplete");
        try {
            // A magazine viewer with another inner page in the flip direction absorbs the flip:
            // override is set, currentPage stays put, and the inner target is kept. Showing inner
            // page 2 of 5 and flipping NEXT gives newPageIndex 3.
            if (oldContainer.child instanceof FlipmagDetailViewTablet) {
                FlipmagDetailViewTablet tabletViewer = (FlipmagDetailViewTablet) oldContainer.child;
                int tabletPage = tabletViewer.getDisplayedPage();
                if (direction == PageDirection.NEXT && tabletPage < tabletViewer.getPageCount() - 1) {
                    override = true;
                    newPageIndex = tabletPage + 1;
                } else if (direction == PageDirection.PREVIOUS && tabletPage > 0) {
                    override = true;
                    newPageIndex = tabletPage - 1;
                }
            }

            if (!override) {
                currentPage += direction == PageDirection.NEXT ? 1 : -1;
            }
        } finally {
            renderer.unlock();
        }
        // When the flip was absorbed, currentPage did not move, so this is the same container as
        // oldContainer.
        newContainer = flippableViews.get(currentPage);
        final FlipmagDetailViewTablet tabletViewer;
        if (override) {
            tabletViewer = (FlipmagDetailViewTablet) oldContainer.child;
            tabletViewer.setPageIndex(newPageIndex);
        } else {
            tabletViewer = null;
        }

        // Focus handoff between the old and new containers runs on the renderer's queue, after the
        // renderer work above.
        renderer.runOnGlThread(new FlipFocusRunnable(this, override, tabletViewer, newPageIndex, oldContainer, newContainer));

        // A render is requested so the finished flip is drawn, then listeners hear that the flip
        // will complete.
        glView.requestRender();
        idle = true;
        flipListeners.notifyObservers(PagerEvent.FLIP_WILL_COMPLETE, direction);
    }

    @Override
    public void notifyIfIdle() {
        super.notifyIfIdle();
        // Idle notification carries no direction.
        flipListeners.notifyObservers(PagerEvent.FLIPS_IDLE, null);
    }

    @Override
    protected void onFlipForward() {
        super.onFlipForward();
        // Sent on every forward flip, after the base class handling.
        flipListeners.notifyObservers(PagerEvent.FLIP_NEXT_TO_LOAD_MORE, null);
    }

    @Override
    public void onFlipDirectionChanged(PageDirection direction) {
        // Runs when a flip finishes. preloadCount never drops below the number of pages up to and
        // including the current one.
        flipCount++;
        preloadCount = Math.max(preloadCount, currentPage + 1);

        boolean active = AndroidUtil.isHostActivityActive(this);
        // Children are relaid only when exactly one animation is running.
        if (runningAnimations.get() == 1) {
            FlipboardManager.instance.postToUiThread(new LayoutChildrenRunnable(this, active));
        }

        // If the user flipped in the same direction as before.
        if (lastFlipDirection == direction) {
            // Repeated flips in one direction shift the texture budget toward that direction. With
            // budget 6: a first NEXT from preloadDistance 1 takes the else branch and gives min(5,
            // 2) = 2. Another NEXT gives max(2, -1) = 2. Repeated PREVIOUS from 2 gives min(4, 5)
            // = 4, leaving 6 - 4 = 2 pages ahead.
            if (direction == PageDirection.NEXT) {
                preloadDistance = Math.max(2, preloadDistance - 3);
            } else {
                preloadDistance = Math.min(getPageWindow() - 2, preloadDistance + 3);
            }
        } else {
            // On a change of direction the window moves by one step, and lastFlipDirection is only
            // updated here, since in the other branch it already matches.
            switch (direction) {
                case NEXT:
                    preloadDistance = Math.min(getPageWindow() - 1, preloadDistance + 1);
                    break;
                case PREVIOUS:
                    preloadDistance = Math.max(1, preloadDistance - 1);
                    break;
                default:
                    break;
            }
            lastFlipDirection = direction;
        }
        flipListeners.notifyObservers(PagerEvent.FLIP_FINISHED, direction);
    }

    public final View getFlippableContent(int page) {
        if (page >= 0 && page < flippableViews.size()) {
            // Returns the wrapped view, the container's first child, or null for an index out of
            // range.
            return flippableViews.get(page).getChildAt(0);
        }
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();

        renderer.lock("clearTextures");
        try {
            // Every page is flagged for redraw on detach so textures are rebuilt after the view
            // comes back; the loop runs inside a renderer section closed in finally.
            for (int i = 0; i < flippableViews.size(); i++) {
                FlipPage page = renderer.getPage(i);
                page.needsRedraw = true;
            }
            renderer.getView().requestRender();

        } finally {
            renderer.unlock();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        attached = true;
        super.onAttachedToWindow();
        // attached is set before super so code run during attachment already sees it.
        requestTextureUpdate();
    }

    /**
     * Requests that new textures be built for the pages, no sooner than 350 ms after the
     * last resume and at least 100 ms from now. If a request is already pending, this only
     * counts the request.
     */
    public final void requestTextureUpdate() {
        if (!paused) {
            // Waits until 350 ms after the last resume, but never less than 100 ms. Resumed 100 ms
            // ago gives 250 ms; resumed 1000 ms ago gives max(-650, 100) = 100 ms. Nothing is
            // requested while paused.
            int delay = (int) Math.max(350L - (System.currentTimeMillis() - lastResumeTime), 100L);
            postTextureUpdate(delay);
        }
    }

    public final void postTextureUpdate(int delaymillis) {
        // getAndIncrement returns the previous count, so only the request that takes it from 0 to
        // 1 posts the updater. onFlipReset later uses compareAndSet to spot requests that arrived
        // during its run.
        int pending = pendingUpdates.getAndIncrement();
        if (pending == 0) {
            FlipboardManager.instance.postDelayed(delaymillis, textureUpdater);
        }
    }

    /**
     * Decides for one page whether to capture a new texture now, postpone it, or leave it,
     * recording the outcome in params.
     */
    private void updatePageTexture(int page, FlipParams params) {
        if (page < 0 || page >= flippableViews.size()) {
            return;
        }
        final FlipPage flipPage = renderer.getPage(page);
        final FlippingContainer container = flippableViews.get(page);

        // Absolute distance from the current page; farther pages wait longer for their changes to
        // settle.
        int diff = (page > currentPage) ? (page - currentPage) : (currentPage - page);

        // Changes younger than these delays are left alone for now; farther pages wait longer.
        int largeDelay = diff * 30 + 100;
        // At distance 2, a small change counts as recent for 310 ms and a large one for 160 ms
        // after its invalidate time, measured from the run's start.
        boolean recentSmallChange = container.smallDirty && params.startTime - container.lastSmallInvalidateTime < diff * 30 + 250;
        boolean recentLargeChange = container.largeDirty && params.startTime - container.lastLargeInvalidateTime < largeDelay;

        // The redraw flag is cleared before deciding, even when the capture is postponed below.
        flipPage.needsRedraw = false;

        // For a page without a texture, a pending recent change on a non-current page or a used-up
        // time slice postpones it. The current page (diff 0) is never held back for recent
        // changes.
        if (flipPage.bitmapPending) {
            if (diff > 0 && (recentLargeChange || !container.largeDirty && recentSmallChange)) {
                params.postponedCount++;
                return;
            }
            if (params.timeExceeded) {
                params.postponedCount++;
                return;
            }
            params.createdCount++;
        } else {
            // A page that already has a texture is refreshed only when smallDirty is set;
            // largeDirty alone does not trigger a capture.
            if (!container.smallDirty) {
                return;
            }
            if (container.largeDirty) {
                params.largeDirtyCount++;
            }
            // A still-changing page is skipped without capture and counted, and those counts make
            // the run reschedule itself.
            if (recentSmallChange) {
                params.recentSmallCount++;
                if (recentLargeChange) {
                    params.recentLargeCount++;
                }
                return;
            }
            if (params.timeExceeded) {
                params.postponedCount++;
                return;
            }
            params.updatedCount++;
        }

        FlipboardManager.instance.checkUiThread("FlipTransitionViews:checkPageTexture");
        // No capture while any flip animation runs, in this view or globally; the page is counted
        // as postponed so another run follows.
        if (runningAnimations.get() != 0 || FlipManager.getRunningAnimations() != 0) {
            // Delay updates until animations are over.
            params.postponedCount++;
        } else {
            // Dirty flags are cleared only after a successful capture; a null capture leaves them
            // set and counts a postponement.
            PageSnapshot capture = BitmapPool.instance.captureView(container);
            if (capture != null) {
                flipPage.setBitmap(capture);
                container.largeDirty = false;
                container.smallDirty = false;
            } else {
                params.postponedCount++;
            }
        }

        // Always check timer even if capture fails.
        if (!params.timeExceeded) {
            // Once the 12 ms deadline passes, the flag stays set for the rest of the run, so every
            // later page that needs work is postponed rather than captured.
            params.timeExceeded = System.currentTimeMillis() > params.deadline;
        }
    }

    @Override
    protected void onFlipReset() {
        long timeNow = System.currentTimeMillis();
        long timeSinceLastFlip = timeNow - lastResumeTime;

        // -- update pages when animations are idle
        if (BitmapPool.instance == null || paused) {
            return;
        }

        long t = System.currentTimeMillis();
        FlipParams params = textureStats;
        // Count of requests seen at the start of the run, compared with the live counter at the
        // end to detect new requests.
        int pendingCount = pendingUpdates.get();

        params.startTime = System.currentTimeMillis();
        // Each run gets a 12 ms budget for captures.
        params.deadline = params.startTime + 12;
        params.releasedCount = 0;
        params.postponedCount = 0;
        params.recentLargeCount = 0;
        params.recentSmallCount = 0;
        params.updatedCount = 0;
        params.createdCount = 0;
        params.timeExceeded = false;

        final int pageCount = flippableViews.size();
        // While busy, nothing is released or updated and the counters stay at their reset values.
        if (isBusy()) {
            return;
        }

        // Invalidate pages outside the preload range.
        int invalidThreshold = preloadDistance;
        // Releases textures more than preloadDistance pages behind. With currentPage 5 and
        // preloadDistance 1, pages 3 down to 0 are flagged, keeping 4 and 5. Pages still waiting
        // or already flagged are not counted again.
        for (int i = currentPage - invalidThreshold - 1; i >= 0; i--) {
            FlipPage page = renderer.getPage(i);
            if (!page.bitmapPending && !page.needsRedraw) {
                page.needsRedraw = true;
                params.releasedCount++;
            }
        }
        // The rest of the budget goes ahead. With a page window of 6 and preloadDistance 1, budget is
        // 5, pages 6 to 10 are kept and pages from 11 on are released.
        int budget = getPageWindow() - invalidThreshold;
        for (int i = currentPage + budget + 1; i < pageCount; i++) {
            FlipPage page = renderer.getPage(i);
            if (!page.bitmapPending && !page.needsRedraw) {
                page.needsRedraw = true;
                params.releasedCount++;
            }
        }
        if (runningAnimations.get() > 0) {
            // An animation is still in progress, omit texture updates
            return;
        }
        // tryBeginSection does not wait; if the renderer is busy or the pool has no bitmaps, the
        // run is retried in 50 ms.
        if (!BitmapPool.instance.hasBitmaps() || !renderer.tryLock("checkTextures")) {
            // Retry later if there are no bitmaps or the renderer is busy.
            FlipboardManager.instance.postDelayed(50L, textureUpdater);
            return;
        }
        try {
            onPrepare();
            // The current page goes first so it gets the time slice before any neighbor.
            updatePageTexture(currentPage, params);
            // Then the pages at growing distance on both sides.
            int preLoadThreshold = Math.max(invalidThreshold, budget);
            // Pages are visited by growing distance, ahead before behind. With budget 5 and
            // preloadDistance 1, the order is current, +1, -1, +2, +3, +4, +5.
            for (int i = 1; i <= preLoadThreshold; i++) {
                if (i <= budget) {
                    updatePageTexture(currentPage + i, params);
                }
                if (i <= invalidThreshold) {
                    updatePageTexture(currentPage - i, params);
                }
            }

            if (runningAnimations.get() == 0) {
                // Run again if some page was postponed or changed too recently
                boolean scheduleAnotherDraw = params.postponedCount + params.recentSmallCount + params.recentLargeCount > 0;

                // The counter is reset to 0 only if no request arrived during the run. Otherwise
                // it stays nonzero, so new requests just count up, and this repost performs their
                // update.
                if (scheduleAnotherDraw || !pendingUpdates.compareAndSet(pendingCount, 0)) {
                    // New update requests came in during the run, or some pages still need work.
                    FlipboardManager.instance.postDelayed(50L, textureUpdater);
                }
            }
        } finally {
            renderer.unlock();
        }
    }

    @Override
    protected void onPageSelected(int page) {
        // Make sure that whatever content we have is not overwritten by new events here.
        FlippingContainer container = flippableViews.get(page);
        // Dirty flags are cleared before the base class handles the selection, so pending
        // invalidations don't replace the page's current texture.
        container.largeDirty = false;
        container.smallDirty = false;
        super.onPageSelected(page);
    }

    /**
     * Sets the current page view to a particular index, forcing it to become front and center.
     * Indexes outside the list are clamped to it.
     *
     * @param index The index of the view
     */
    public synchronized void loadPage(int index) {
        assertUiThread("setCurrentViewIndex");
        // Out-of-range indexes are clamped and logged; 7 on a 5-page list becomes 4.
        int idx = CommonUtil.clamp(index, 0, flippableViews.size() - 1);
        if (idx != index) {
            flipperLog.warn("Invalid index set in SetCurrentViewIndex (%s). Valid range = 0 - %s. Clamped to %s", index, flippableViews.size() - 1, idx);
        }
        // Pages before the new current one go to angle 0 (flipped away) and the rest to PI.
        // Nothing changes when the index is already current.
        if (idx != currentPage) {
            // Show the new current view
            flippableViews.get(idx).setVisible(true);
            // Hide the previous current view
            if (currentPage >= 0 && currentPage < flippableViews.size()) {
                flippableViews.get(currentPage).setVisible(false);
            }
            currentPage = idx;

            for (int i = 0; i < idx; i++) {
                FlipPage page = renderer.getPage(i);
                page.setAngle(0f);
            }

            for (int i = idx; i < flippableViews.size(); i++) {
                FlipPage page = renderer.getPage(i);
                page.setAngle((float) Math.PI);
            }
        }
    }

    /**
     * Reapplies enabled state and offset from currentPage to every container, last to first.
     */
    public final void realignViews() {
        boolean activityActive = AndroidUtil.isHostActivityActive(this);
        for (int i = flippableViews.size() - 1; i >= 0; i--) {
            AndroidUtil.setEnabledRecursivelyWithOffset(flippableViews.get(i), activityActive, i - currentPage);
        }
    }

    private static void assertUiThread(String operation) {
        // Compares against the main looper's thread and only logs; it never throws.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            flipperLog.error("View actions must be performed on the UI thread (%s)", operation);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpecUnmodifiable, int heightMeasureSpecUnmodifiable) {
        int widthMeasureSpec = widthMeasureSpecUnmodifiable;
        int heightMeasureSpec = heightMeasureSpecUnmodifiable;

        // Always take the full size that is offered.
        super.setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));

        // The GL view is remeasured only when its size differs, but every page container is
        // measured on each pass.
        if (glView.getMeasuredWidth() != View.MeasureSpec.getSize(widthMeasureSpec) ||
                glView.getMeasuredHeight() != View.MeasureSpec.getSize(heightMeasureSpec)) {
            glView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        for (View v : flippableViews) {
            v.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        renderer.lock("onLayout");
        try {
            if (flippableViews.size() > 0) {
                int childWidth = right - left;
                int childHeight = bottom - top;

                // Each container is laid out full-size at the origin. Each renderer page, plus the
                // top and bottom pages, gets a layout from the width and height fields.
                int i = flippableViews.size();

                while (i-- > 0) {
                    flippableViews.get(i).layout(0, 0, childWidth, childHeight);

                    FlipPage page = renderer.getPage(i);
                    page.setLayout(vertical, width, height, width, height, 0f, 0f);
                }
                renderer.getStartBookEnd().setLayout(vertical, width, height, width, height, 0f, 0f);
                renderer.getEndBookEnd().setLayout(vertical, width, height, width, height, 0f, 0f);
            }
        } finally {
            renderer.unlock();
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Rotates the order so drawing starts at currentPage; with 4 children and currentPage 1
        // the order is 1, 2, 3, 0.
        return (currentPage + i) % childCount;
    }

    public final void updateTileWithFlip(TocTileView emptyView, TocTileView filledView, final FlippingContainer container, Runnable runnable) {
        // The tile flip is animated only for a visible container with both tiles present;
        // otherwise the runnable is just posted to the UI thread.
        boolean animate = container != null && container.isVisible()
                && emptyView != null && filledView != null;
        if (animate) {
            renderer.lock("updateTileWithFlip");

            // An empty tile that was never laid out is measured and laid out at the filled tile's
            // size, so its capture has the same dimensions.
            if (emptyView.getWidth() <= 0 || emptyView.getHeight() <= 0) {
                // If the view hasn't been laid out, lay it out to match the size of the filled view
                int widthSpec = View.MeasureSpec.makeMeasureSpec(filledView.getWidth(), View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(filledView.getHeight(), View.MeasureSpec.EXACTLY);
                emptyView.measure(widthSpec, heightSpec);
                emptyView.layout(0, 0, emptyView.getMeasuredWidth(), emptyView.getMeasuredHeight());
            }

            // Create the page and add a texture
            int[] location = AndroidUtil.getLocationOnScreen(filledView);
            // Both GL pages take the filled tile's size and its screen position, so the flip is
            // drawn over the tile.
            int pageWidth = filledView.getWidth();
            int pageHeight = filledView.getHeight();

            // Page for last view
            FlipGLPage lastView = new FlipGLPage(this, renderer, container);

            lastView.setLayout(true, pageWidth, pageHeight,
                    width, height, location[0], location[1]);
            // lastView shows the filled tile's old image and thisView the empty tile's image;
            // linking them makes the flip go from one to the other.
            lastView.setBitmap(BitmapPool.instance.captureView(filledView));

            // Page for current view
            FlipGLPage thisView = new FlipGLPage(this, renderer, container);
            thisView.setLayout(true, pageWidth, pageHeight,
                    width, height, location[0], location[1]);
            thisView.setBitmap(BitmapPool.instance.captureView(emptyView));

            emptyView.drawn = false;
            thisView.updateTexCoords();

            // Link the two pages to each other
            thisView.setPreviousPage(lastView);
            thisView.keepDrawing = true;
            lastView.setNextPage(thisView);

            // A pre-draw listener on the empty tile is given the new GL page.
            emptyView.getViewTreeObserver().addOnPreDrawListener(new ScrollPreDrawListener(this, emptyView, thisView));

            // Add the current view and its predecessor to the renderer's list of pages
            renderer.addTile(thisView);
            renderer.addTile(lastView);

            // The final action is run through the renderer
            if (runnable != null) {
                renderer.runOnGlThread(runnable);
            }

            // thisView starts at angle 0, then a render is requested so the flip begins drawing.
            thisView.setAngle(0f);
            renderer.getView().requestRender();

            renderer.unlock();

        } else {
            // We won't be animating anything, post the final runnable immediately
            FlipboardManager.instance.postToUiThread(runnable);
        }
    }

    @Override
    protected final FlipPage startFlip(PageDirection dir, float startX, float startY, boolean attached) {
        // A new flip starts only when no animation is running or the subclass allows flipping
        // during animations; otherwise null is returned.
        if (isFlipAllowed() || runningAnimations.get() <= 0) {
            if (flippableViews.isEmpty()) {
                return null;
            }

            // A magazine viewer on the current page flips through its own pages first.
            boolean override = false;
            // A magazine viewer on the current page flips through its own pages first: the
            // neighbor renderer page gets a drawing of the next inner page.
            FlippingContainer container = flippableViews.get(currentPage);
            int tabletPage = 0;
            boolean insertedFakeContainer = false;
            if (container.child instanceof FlipmagDetailViewTablet) {
                FlipmagDetailViewTablet tabletViewer = (FlipmagDetailViewTablet) container.child;
                tabletPage = tabletViewer.getDisplayedPage();
                if (dir == PageDirection.NEXT && tabletPage < tabletViewer.getPageCount() - 1) {
                    override = true;
                    tabletPage++;
                } else if (dir == PageDirection.PREVIOUS && tabletPage > 0) {
                    override = true;
                    tabletPage--;
                }
                if (override) {
                    int newPageIndex;
                    switch (dir) {
                        case NEXT:
                            // At the last container there is no neighbor page to draw on, so a
                            // tagged placeholder is appended. On a 3-page list with currentPage 2,
                            // newPageIndex 3 equals the size and the placeholder goes in at 3.
                            newPageIndex = currentPage + 1;
                            if (newPageIndex == flippableViews.size()) {
                                View fakeView = new View(getContext());
                                fakeView.setTag(fakeTag);
                                insertFlippableView(-1, fakeView);
                                insertedFakeContainer = true;
                            }
                            FlipPage lastPage = renderer.getPage(currentPage - 1);
                            lastPage.setAngle(0f);
                            break;
                        case PREVIOUS:
                            // On the first container, max(0, -1) = 0 differs from -1, so a
                            // placeholder is inserted at 0. That insert bumps currentPage to 1, so
                            // index 0 becomes the placeholder and getPage(currentPage) below is
                            // the magazine's own page, set to PI.
                            newPageIndex = Math.max(0, currentPage - 1);
                            if (currentPage - 1 != newPageIndex) {
                                View fakeView = new View(getContext());
                                fakeView.setTag(fakeTag);
                                insertFlippableView(0, fakeView);
                                insertedFakeContainer = true;
                            }
                            lastPage = renderer.getPage(currentPage);
                            lastPage.setAngle((float) Math.PI);
                            break;
                        default:
                            newPageIndex = currentPage - 1;
                            insertedFakeContainer = false;
                            break;
                    }
                    if (newPageIndex < flippableViews.size()) {
                        FlipPage page = renderer.getPage(newPageIndex);
                        // A recycled screenshot bitmap is drawn with the target inner page and set
                        // as the neighbor page's texture.
                        PageSnapshot snapshot = BitmapPool.instance.captureBlank();
                        tabletViewer.drawPage(new Canvas(snapshot.bitmap), tabletPage);
                        page.setBitmap(snapshot);

                        // Make sure changed page isn't drawn over, since we have it up to date
                        flippableViews.get(newPageIndex).largeDirty = false;
                        flippableViews.get(newPageIndex).smallDirty = false;
                    }
                }
            }

            if (!override) {
                int newPageIndex;
                switch (dir) {
                    case NEXT:
                        newPageIndex = currentPage + 1;
                        break;
                    case PREVIOUS:
                        newPageIndex = currentPage - 1;
                        break;
                    default:
                        newPageIndex = currentPage - 1;
                }

                // For a normal flip the neighbor renderer page is picked by direction; only a
                // magazine page gets its neighbor recaptured here.
                FlipPage page = renderer.getPage(newPageIndex);
                // A placeholder neighbor, matched by the fake tag, cannot be flipped to. The
                // device gives haptic feedback and no flip starts.
                if (container.child instanceof FlipmagDetailViewTablet &&
                        newPageIndex < flippableViews.size() && newPageIndex >= 0) {
                    FlippingContainer newContainer = flippableViews.get(newPageIndex);
                    // A fake placeholder page can't be flipped to.
                    if (newContainer.child.getTag() == fakeTag) {
                        // Don't start a flip
                        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        return null;
                    } else {
                        // The neighbor is captured fresh, and its dirty flags are cleared so
                        // texture runs don't overwrite the capture.
                        page.setBitmap(BitmapPool.instance.captureView(newContainer));
                        // Make sure changed page isn't drawn over.
                        newContainer.largeDirty = false;
                        newContainer.smallDirty = false;
                    }
                }
            }
            // The base class starts the actual flip; a flip state listener is set only when a
            // placeholder was inserted above.
            FlipPage page = super.startFlip(dir, startX, startY, attached);

            if (insertedFakeContainer) {
                addFlipListener(new FlipStateListener(this));
            }

            // FLIP_STARTED is sent even when the base class returned null.
            flipListeners.notifyObservers(PagerEvent.FLIP_STARTED, null);
            return page;
        }
        return null;
    }

    /**
     * Only use this method in performance optimizing the viewer
     *
     * @param view the starting view. If this view or any parent is FlippingContainer,
     *             it will calculate the visibility of that container.
     * @return true if the view is inside a visible viewer
     */
    public static boolean isInsideFlippable(View view) {
        // Walks up the parents until a FlippingContainer is found; reaching a null or non-View
        // parent first returns false.
        View v = view;
        while (!(v instanceof FlippingContainer)) {
            ViewParent par = v.getParent();
            if (par == null || !(par instanceof View)) {
                return false;
            }
            v = (View) par;
        }
        return ((FlippingContainer) v).isVisible();
    }

    /**
     * Starts an automatic flip to the next page, unless the last automatic flip was started
     * less than the given time ago.
     *
     * @param tickPeriod Passed to the animation task
     * @param when       Minimum time in ms since the last automatic flip
     * @return the scheduled animation task, or null if no flip was started
     */
    public final FlipTimerTask startAutoFlip(float tickPeriod, int when) {
        // The touch time is updated even when the throttle below returns null.
        lastTouchTime = SystemClock.elapsedRealtime();
        long currentTime = System.currentTimeMillis();
        // Throttle: with when 5000 and the last automatic flip 3000 ms ago, nothing starts.
        if (currentTime - lastFlipTime < when) {
            return null;
        }

        lastFlipTime = currentTime;
        int currentPageIndex = getCurrentPage();

        // The current and next pages get a capture first if they have no texture yet, so the
        // automatic flip has something to show.
        if (renderer.getPage(currentPageIndex).bitmapPending) {
            renderer.getPage(currentPageIndex).setBitmap(createPageSnapshot(currentPageIndex));
        }

        if (renderer.getPage(currentPageIndex + 1).bitmapPending) {
            renderer.getPage(currentPageIndex + 1).setBitmap(createPageSnapshot(currentPageIndex + 1));
        }

        // If a flip begins, its page is marked animating and a FlipAnimationTask is scheduled on
        // the shared timer with no delay and a 10 ms period.
        FlipPage page = startFlip(PageDirection.NEXT, 0, 0);
        if (page != null) {
            page.setAnimating(true);

            FlipAnimationTask flipAnimationTimerTask = new FlipAnimationTask(this, tickPeriod, when, page);
            FlipboardManager.instance.sharedTimer.scheduleAtFixedRate(flipAnimationTimerTask, 0, 10);
            return flipAnimationTimerTask;
        }
        return null;
    }

    /**
     * Decelerating curve shared by all zoom animations.
     */
    private static final TimeInterpolator INTERPOLATOR = new DecelerateInterpolator(3.0f);

    // Called when zooming starts
    private void updatePageOrientation() {
        // Only logs off the UI thread. Marks the zoomed-out state and shows the nine pages
        // centered on the current one, index currentPage + i - 4, skipping indexes outside the
        // list.
        FlipboardManager.instance.checkUiThread("FlipTransitionViews:enabledZoomedOut");

        zoomedOut = true;
        for (int i = 0; i < budget; i++) {
            int index = currentPage + i - budget / 2;
            if (index >= 0 && index <= flippableViews.size() - 1) {
                FlippingContainer container = flippableViews.get(index);
                container.setVisible(true);
                container.clearAnimation();
            }
        }
    }

    /**
     * Number of pages shown in the zoomed-out 3x3 grid.
     */
    private static final int budget = 9;

    /**
     * pageToShow is an offset from currentPage. An offset that would leave the list falls back to
     * 0, so the current page stays: with 3 pages and currentPage 1, offset -3 gives -2 and becomes
     * 0.
     */
    private void exitZoomToIndex(int pageToShow) {
        FlipboardManager.instance.checkUiThread("FlipTransitionViews:enabledZoomedOut");

        zoomedOut = false;
        zoomLevel = 1;

        float finalAngle, viewType;

        // Index to show after transition
        int adjustedPage = 0;

        // If already showing last page and wanting to show next
        if (currentPage + pageToShow > flippableViews.size() - 1) {
            adjustedPage = 0;
            // If already showing first page and wanting to show previous
        } else if (currentPage + pageToShow < 0) {
            adjustedPage = 0;
        } else {
            adjustedPage = pageToShow;
        }
        // Grid pages before the chosen one go to angle 0 and the others to PI, matching the
        // flipped state for the new currentPage.
        int finalIndex = currentPage + adjustedPage;
        for (int i = 0; i < budget; i++) {
            int index = currentPage + i - budget / 2;
            if (index >= 0 && index <= flippableViews.size() - 1) {
                if (index < finalIndex) {
                    finalAngle = 0;
                } else {
                    finalAngle = (float) Math.PI;
                }

                FlipPage page = renderer.getPage(index);
                page.setAngle(finalAngle);

                FlippingContainer container = flippableViews.get(index);
                // The chosen page animates back to full size at the origin over 700 ms. The others
                // slide one view height above (earlier pages) or below (later pages) and run a
                // reset action when done.
                if (index == finalIndex) {
                    // Bring the chosen page back to full screen
                    container.animate()
                            .x(0f).y(0f)
                            .scaleX(1f).scaleY(1f)
                            .setInterpolator(INTERPOLATOR)
                            .setDuration(700)
                            .withLayer();
                } else {
                    // Make the tile visible and position offscreen
                    AndroidUtil.setEnabledRecursivelyWithOffset(container, true, index - finalIndex);
                    viewType = index < finalIndex ? -getHeight() : getHeight();
                    container.animate()
                            .x(0f).y(viewType)
                            .scaleX(1f).scaleY(1f)
                            .setInterpolator(INTERPOLATOR)
                            .setDuration(700)
                            .withLayer()
                            .withEndAction(new FlipResetRunnable(this, container));
                }
            }
        }
        // currentPage changes right away, before the 700 ms animations finish.
        currentPage = finalIndex;
    }

    /**
     * Consumes back presses only while zoomed out, returning to the current page.
     */
    @Override
    public boolean handleBackPressed() {
        boolean handled = false;
        if (zoomedOut) {
            exitZoomToIndex(0);
            handled = true;
        }
        return handled;
    }

    /**
     * With scaling enabled, every event goes through the scale detector first. During a pinch the
     * event is consumed and never reaches the children.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = true;
        if (!scalingEnabled) {
            handled = false;
        } else {
            scaleDetector.onTouchEvent(ev);
            if (!scaleDetector.isInProgress()) {
                if (zoomedOut && !dragging) {
                    // Pick the tapped tile of the 3x3 grid
                    float x = ev.getX();
                    float y = ev.getY();
                    // Maps a tap to a grid tile and then to an offset from the center tile: column
                    // (int)(3x/width) plus 3 times row (int)(3y/height), minus 4. On a 900x1500
                    // view a tap at (800, 100) gives column 2, row 0, tile 2, offset -2.
                    int skippedPages = (int) ((x * 3) / getWidth()) + (int) ((y * 3) / getHeight()) * 3 - budget / 2;
                    exitZoomToIndex(skippedPages);
                    // Set so later events of the same gesture don't select a tile again while
                    // dragging stays set.
                    dragging = true;
                } else {
                    handled = false;
                }
            }
        }
        if (!handled) {
            return super.dispatchTouchEvent(ev);
        }
        return handled;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // A pinch inward gives a scale factor below 1 and a positive delta that lowers zoomLevel.
        // Factor 0.9 gives 0.1 * 1.14 = 0.114, so zoom goes from 1 to 0.886.
        scaleDelta = 1 - detector.getScaleFactor();
        scaleDelta *= 1.14;
        zoomLevel -= scaleDelta;
        zoomLevel = CommonUtil.clamp(zoomLevel, 0f, 1f);
        float stepsX = getWidth() / 3;
        float stepsY = getHeight() / 3;
        for (int i = 0; i < budget; i++) {
            int index = currentPage + i - budget / 2;
            if (index >= 0 && index <= flippableViews.size() - 1) {
                FlippingContainer container = flippableViews.get(index);
                if (index == currentPage) {
                    // The current page shrinks linearly from scale 1 at zoom 1 to 0.31666666 at
                    // zoom 0; the others are already at the small scale.
                    container.setScaleX(zoomLevel * 0.68333334f + 0.31666666f);
                    container.setScaleY(zoomLevel * 0.68333334f + 0.31666666f);
                } else {
                    container.setScaleX(0.31666666f);
                    container.setScaleY(0.31666666f);
                }
                float newY, stubX, stubY;
                // Tiles before the center start one view height above and later ones one height
                // below, so they slide in from off screen as the zoom drops.
                if (i < budget / 2) {
                    newY = -getHeight();
                } else if (i == budget / 2) {
                    newY = 0;
                } else {
                    newY = getHeight();
                }
                // Grid offsets account for scaling around the view's center, the default pivot. On
                // a 900-wide view, tile 0 gets x = -450 + 150 = -300, which puts its center at
                // 150, the middle of the first column.
                stubX = i % 3 * (getWidth() / 3f) - getWidth() / 2 + stepsX / 2;
                stubY = i / 3 * (getHeight() / 3f) - getHeight() / 2 + stepsY / 2;
                container.setX(stubX + (stubX - stubX) * zoomLevel);
                container.setY((newY - stubY) * zoomLevel + stubY);
            }
        }
        return true;
    }

    /**
     * When the pinch starts at full screen, this sets up the grid and sends a synthetic
     * ACTION_CANCEL through the base dispatch, so children drop the touch in progress.
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        if (!zoomedOut) {
            updatePageOrientation();
            // Cancel the touch that is in progress in the children.
            super.dispatchTouchEvent(MotionEvent.obtain(0, System.currentTimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        }
        return true;
    }

    /**
     * Snaps into the grid when the last step still pinched inward (delta at least 0.01), or was
     * nearly still with zoom below 0.5. Delta 0.005 at zoom 0.4 snaps to the grid; delta -0.05
     * exits to full screen.
     */
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (scaleDelta >= 0.01 || scaleDelta > -0.01 && zoomLevel < 0.5) {
            FlipboardManager.instance.checkUiThread("FlipTransitionViews:enabledZoomedOut");

            if (!zoomedOut) {
                updatePageOrientation();
            }
            float viewType;
            float stepsX = getWidth() / 3;
            float stepsY = getHeight() / 3;
            // Each tile animates to its grid cell at the small scale over 700 ms. After the loop,
            // this view registers for back presses so back leaves the overview.
            for (int i = 0; i < budget; i++) {
                int index = currentPage + i - budget / 2;
                if (index >= 0 && index <= flippableViews.size() - 1) {

                    FlippingContainer container = flippableViews.get(index);

                    viewType = i / 3 * (getHeight() / 3f) - getHeight() / 2 + stepsY / 2;
                    float x = i % 3 * (getWidth() / 3f) - getWidth() / 2 + stepsX / 2;
                    float y = viewType;
                    ViewPropertyAnimator o = container.animate()
                            .x(x)
                            .y(y)
                            .scaleX(0.31666666f)
                            .scaleY(0.31666666f)
                            .setInterpolator(INTERPOLATOR)
                            .withLayer();
                    o.setDuration(700);
                    // Every tile except the center one gets an end action when its animation
                    // finishes.
                    if (i != budget / 2) {
                        o.withEndAction(new AnimateViewRunnable(this, container));
                    }
                }
            }
            ((FlipboardActivity) getContext()).registerOnBackPressedListener(this);
        } else {
            // A pinch that ends without settling into the grid returns to the current page at full
            // size.
            exitZoomToIndex(0);
        }
        // Set after every pinch, so the events that end the gesture are not read as a tile tap
        // while dragging stays set.
        dragging = true;
    }
}
