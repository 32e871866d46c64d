/*
 * The home screen: a flip book of TOCPage grids that hold a tile for each of the user's sections,
 * in the user's order. The first page also holds the cover stories, which are always the first
 * section, and the last page ends with the end cap tile. The pages are laid out again whenever
 * the user's sections change; tiles are kept and moved between pages. A long press on a tile
 * starts editing: the tile can then be dragged to another slot of its page, which moves the
 * section, and a tap outside a tile leaves editing.
 */
package flipboard.gui.toc;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import flipboard.activities.TOCActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.anim.DetailPagerView;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.SyncEvent;
import flipboard.service.User;
import flipboard.util.AndroidUtil;
import flipboard.util.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TOCView extends DetailPagerView implements TOCCallbacks, TileOrderListener, Observer<User, SyncEvent, Object>, Runnable {
    private final List<TOCPage> pages = new ArrayList<TOCPage>();
    private TileDragController dragController;
    /**
     * The cover page of the first page, when its layout has one; its share button shares the
     * current cover story.
     */
    public CoverPage shareHandler;

    public TOCView(TOCActivity activity) {
        super(activity);
        layoutSections();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FlipboardManager.instance.getCurrentUser().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        FlipboardManager.instance.getCurrentUser().removeObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onEvent(User user, SyncEvent event, Object arg) {
        if (event == SyncEvent.SECTIONS_CHANGED) {
            FlipboardManager.instance.postToUiThread(this);
        }
    }

    @Override
    public final void run() {
        layoutSections();
    }

    /**
     * Spreads the user's sections over the pages, reusing the tiles that exist, adding pages as
     * needed and dropping the pages and tiles that are no longer needed.
     */
    final void layoutSections() {
        List<Section> sections = new ArrayList<Section>(FlipboardManager.instance.getCurrentUser().sections);
        Map<Section, TileContainer> tiles = new HashMap<Section, TileContainer>();
        for (TOCPage page : pages) {
            for (int i = 0; i < page.gridLayout.getChildCount(); i++) {
                View child = page.gridLayout.getChildAt(i);
                if (child instanceof TileContainer) {
                    tiles.put(((TileContainer) child).getSection(), (TileContainer) child);
                }
            }
        }
        int index = 0;
        int pageIndex = 0;
        // A full last page leaves no slot for the end cap, which then goes on a page of its own.
        boolean full = true;
        while (index < sections.size() || full) {
            TOCPage page = pageIndex < pages.size() ? pages.get(pageIndex) : addPage(pageIndex);
            DynamicGridLayout grid = page.gridLayout;
            int capacity = grid.rows * grid.columns - (grid.offsetFirstRow ? 2 : 0) + (pageIndex == 0 ? 1 : 0);
            int end = Math.min(sections.size(), index + capacity);
            if (end > index) {
                page.addSections(sections.subList(index, end), tiles);
            }
            full = end - index == capacity;
            index = end;
            pageIndex++;
        }
        for (TileContainer tile : tiles.values()) {
            ((ViewGroup) tile.getParent()).removeView(tile);
        }
        while (pages.size() > pageIndex) {
            pages.remove(pages.size() - 1);
            removeFlippableViewAt(pages.size());
        }
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setPageInfo(i + 1, pages.size());
            pages.get(i).setLast(i == pages.size() - 1);
        }
        dragController = new TileDragController(this, grids(), getCurrentPage(), isEditing() ? TileMode.editing : TileMode.normal);
    }

    private TOCPage addPage(int pageIndex) {
        int layout = pageIndex > 0 ? LayoutRes.toc_page
                : FlipboardApplication.sInstance.isTvModeOn() ? LayoutRes.toc_cover_page_tablet : LayoutRes.toc_cover_page;
        TOCPage page = (TOCPage) View.inflate(getContext(), layout, null);
        page.setCallbacks(this);
        page.setPageOrdinal(pageIndex);
        if (pageIndex == 0) {
            shareHandler = (CoverPage) page.findViewById(Ids.cover_page);
            if (shareHandler != null) {
                shareHandler.bindViews();
            }
        }
        pages.add(page);
        appendFlippableView(page);
        return page;
    }

    private List<DynamicGridLayout> grids() {
        List<DynamicGridLayout> grids = new ArrayList<DynamicGridLayout>(pages.size());
        for (TOCPage page : pages) {
            grids.add(page.gridLayout);
        }
        return grids;
    }

    public final List<TOCPage> getPages() {
        return pages;
    }

    public final void setPage(int page) {
        flipToPage(Math.min(page, pages.size() - 1), false);
    }

    /**
     * While the sections load the pages offer no refresh.
     */
    public final void setShowLoading(boolean show) {
        for (TOCPage page : pages) {
            if (page.refreshButton != null) {
                page.refreshButton.setEnabled(!show);
            }
        }
    }

    @Override
    public final boolean isEditable() {
        return isEditing();
    }

    public final boolean isEditing() {
        return dragController != null && dragController.mode != TileMode.normal;
    }

    public final void exitEditMode() {
        if (dragController.cancelEditing()) {
            dragController = new TileDragController(this, grids(), getCurrentPage(), TileMode.normal);
        }
    }

    public final int getActiveDragCount() {
        return dragController.isDragging() && dragController.mode == TileMode.dragging ? 1 : 0;
    }

    /**
     * Starts dragging a tile of the current page. The controller has already seen the touch
     * that began the long press.
     */
    final void startDrag(View tile) {
        TOCPage page = AndroidUtil.findAncestorOfType(tile, TOCPage.class);
        dragController.pageIndex = pages.indexOf(page);
        dragController.startDrag(tile);
    }

    /**
     * A dropped tile moves its section to the slot it was dropped in.
     */
    @Override
    public final void onOrderChanged() {
        TileContainer tile = (TileContainer) dragController.draggedView;
        List<View> tiles = dragController.collectTiles();
        User user = FlipboardManager.instance.getCurrentUser();
        int from = user.sections.indexOf(tile.getSection()) - 1;
        int to = tiles.indexOf(tile);
        dragController = new TileDragController(this, grids(), getCurrentPage(), TileMode.editing);
        if (from != to) {
            user.moveSection(from, to);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        dragController.handleTouch(ev);
        if (getActiveDragCount() > 0) {
            // The dragged tile follows the finger; the pages don't flip meanwhile.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
