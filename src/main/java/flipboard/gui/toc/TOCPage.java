/*
 * Builds one page of the table-of-contents grid. After inflation it sizes a DynamicGridLayout and
 * fills in the page number, the action bar menu and the account header. addSections then places
 * section tiles into the grid in the order it is given. While the page is attached it listens for
 * connectivity and user sync events, and those listeners post back to the UI thread to toggle the
 * offline view and refresh the header. Hovering a tile opens an enlarged TOCSectionPreview over
 * the grid: livePreview is the one live preview, while previews also keeps fading ones until
 * RemovePreviewRunnable drops them 300 ms after dismissal.
 */
package flipboard.gui.toc;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import flipboard.activities.TOCActivity;
import flipboard.app.DimenRes;
import flipboard.app.Drawables;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.Integers;
import flipboard.app.LayoutRes;
import flipboard.app.MenuRes;
import flipboard.app.StringIds;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLRelativeLayout;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.FLTextView;
import flipboard.gui.TextSegmentTarget;
import flipboard.gui.ToggleListener;
import flipboard.gui.actionbar.ActionBarItem;
import flipboard.gui.actionbar.ActionMenu;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.actionbar.HomeButtonStyle;
import flipboard.io.NetworkManager;
import flipboard.model.FeedItem2;
import flipboard.model.MagazineItem;
import flipboard.samsung.spen.TOCHoverListener;
import flipboard.samsung.spen.TOCSectionPreview;
import flipboard.samsung.spen.TOCSectionPreviewCoverStory;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.HintManager;
import flipboard.service.Section;
import flipboard.service.SyncEvent;
import flipboard.service.User;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;
import flipboard.util.Observer;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TOCPage extends FLRelativeLayout implements ToggleListener, TOCHoverListener {
    /**
     * Set through setCallbacks. addSections reads isEditable from it, so it must be set before
     * tiles are added.
     */
    protected TOCCallbacks callbacks;
    /**
     * The preview currently open, or null. At most one is current, and it is cleared as soon as
     * dismissal starts, not when its view is removed.
     */
    protected TOCSectionPreview livePreview;
    private FLImageView logoView;
    private FLLabelTextView sectionsLabel;
    protected ImageView ribbonButton;
    private FLTextView titleView;
    protected DynamicGridLayout gridLayout;
    protected boolean isLast = false;
    protected TileFrame endCapView;
    protected int pageOrdinal;
    View refreshButton;
    View offlineView;
    protected TOCSearchBoxContainer searchBox;
    protected TextSegmentTarget pageNumberView;
    protected int pageIndex;
    protected int pageCount;
    /**
     * Sections shown on this page, in grid order, replaced wholesale at the end of addSections.
     * The copy-on-write list lets callers of getSections iterate without seeing a change partway
     * through.
     */
    final CopyOnWriteArrayList<Section> sections = new CopyOnWriteArrayList<Section>();
    private Observer<NetworkManager, Boolean, Boolean> connectionListener;
    private Observer<User, SyncEvent, Object> sectionListener;
    /**
     * Every preview still attached as a child, including ones fading out after dismissal.
     * onMeasure and onLayout size and place each entry, and RemovePreviewRunnable removes it when
     * its fade ends.
     */
    protected final List<TOCSectionPreview> previews = new ArrayList<TOCSectionPreview>();

    // slides the ribbon button out to the right by its own width
    static void slideRibbonButtonOut(TOCPage page) {
        // No fill-after is set, so when the 300 ms animation ends the button is drawn back at its
        // laid-out position.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        animation.setDuration(300L);
        page.ribbonButton.startAnimation(animation);
    }

    public TOCPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered here and released in onDetachedFromWindow, so a detached page gets no
        // updates. The view is synced at once, because a change that happened while detached would
        // otherwise not show until the next event.
        connectionListener = new ConnectionListener(this);
        NetworkManager.instance.addConnectivityListener(connectionListener);
        updateNoInternetView(NetworkManager.instance.isNetworkAvailable());

        sectionListener = new SectionUpdateListener(this);
        FlipboardManager.instance.getCurrentUser().addObserver(sectionListener);
    }

    /**
     * Hides the refresh button and shows the offline view when there is no connection, and does
     * the reverse when connected. refreshButton may be absent and is checked, but offlineView is
     * used directly, so this relies on onFinishInflate having found it.
     */
    public final void updateNoInternetView(final boolean connected) {
        FlipboardManager.instance.addDebugLog("Updating the no-internet view on page " + pageIndex);
        if (connected) {
            if (refreshButton != null) {
                refreshButton.setVisibility(View.VISIBLE);
            }
            offlineView.setVisibility(View.GONE);
        } else {
            if (refreshButton != null) {
                refreshButton.setVisibility(View.GONE);
            }
            offlineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each listener is nulled after removal, so a second detach does not remove it again, and
        // onAttachedToWindow creates fresh ones.
        if (connectionListener != null) {
            NetworkManager.instance.removeConnectivityListener(connectionListener);
            connectionListener = null;
        }
        if (sectionListener != null) {
            FlipboardManager.instance.getCurrentUser().removeObserver(sectionListener);
            sectionListener = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only gaining focus changes anything: both views are made visible. Losing focus leaves
        // them as they are.
        if (hasFocus) {
            if (ribbonButton != null) {
                ribbonButton.setVisibility(View.VISIBLE);
            }
            if (searchBox != null) {
                searchBox.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void setCallbacks(TOCCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onFinishInflate() {
        // The grid is looked up, sized and padded only once, even if this runs again; the gaps
        // below are applied every time.
        if (gridLayout == null) {
            gridLayout = (DynamicGridLayout) findViewById(Ids.toc_grid);
            // In TV mode the grid size comes from integer resources, with the long-side value
            // passed first in portrait and second in landscape. Otherwise it is fixed at 3,2 in
            // portrait and 2,3 in landscape. Only TV mode wires up the search box.
            if (FlipboardApplication.sInstance.isTvModeOn()) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    gridLayout.setGridSize(getResources().getInteger(Integers.toc_grid_long_side), getResources().getInteger(Integers.toc_grid_short_side));
                }
                else {
                    gridLayout.setGridSize(getResources().getInteger(Integers.toc_grid_short_side), getResources().getInteger(Integers.toc_grid_long_side));
                }
                searchBox = (TOCSearchBoxContainer) findViewById(Ids.toc_search_box);
                if (searchBox != null) {
                    searchBox.setClickable(true);
                    searchBox.setOnClickListener(new SearchClickListener(this));
                }
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    gridLayout.setGridSize(3, 2);
                } else {
                    gridLayout.setGridSize(2, 3);
                }
            }
            if (FlipboardApplication.sInstance.isTvModeOn()) {
                int padding = getResources().getDimensionPixelSize(DimenRes.toc_grid_gap);
                gridLayout.setPadding(0, padding, 0, 0);
            } else {
                // Outside TV mode the top padding is one and a half grid gaps, truncated: a 20 px
                // gap gives 30 px, and a 15 px gap gives 22 px.
                int padding = (int) (getResources().getDimensionPixelSize(DimenRes.toc_grid_gap) * 1.5);
                gridLayout.setPadding(0, padding, 0, 0);
            }
        }
        {
            int gap = getResources().getDimensionPixelSize(DimenRes.toc_grid_gap);
            gridLayout.setGaps(gap, gap);
        }

        pageNumberView = (TextSegmentTarget) findViewById(Ids.toc_page_number);
        if (pageNumberView != null) {
            // At inflation pageIndex and pageCount hold whatever was set earlier, which is 0 by
            // default; setPageInfo rewrites this text later.
            pageNumberView.setText(StringUtil.format(getContext().getString(StringIds.toc_page_number_format), pageIndex, pageCount));
        }

        refreshButton = findViewById(Ids.refresh_button);
        offlineView = findViewById(Ids.offline_view);
        // Sets the initial state; ConnectionListener keeps it current while the page is attached.
        updateNoInternetView(NetworkManager.instance.isNetworkAvailable());

        final Activity activity = (Activity) getContext();
        FLActionBar actionBar = (FLActionBar) findViewById(Ids.action_bar);
        if (actionBar != null) {
            actionBar.setTrailingPadding((int) getResources().getDimension(DimenRes.toc_action_bar_padding));
            ActionMenu actionMenu = new ActionMenu(activity);
            // Both create_menu and toc_menu are inflated into one ActionMenu. Settings always
            // shows in the bar, while the secondary items go to the overflow.
            activity.getMenuInflater().inflate(MenuRes.create_menu, actionMenu);
            actionMenu.findItemById(Ids.menu_settings).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            actionMenu.findItemById(Ids.menu_compose).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            ((Activity) getContext()).getMenuInflater().inflate(MenuRes.toc_menu, actionMenu);
            actionMenu.findItemById(Ids.menu_clear_cache).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            actionMenu.findItemById(Ids.menu_offline_sync).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            // The optional item sits in the overflow and is visible only when isChinaBuild is set.
            if (FlipboardManager.isChinaBuild) {
                actionMenu.findItemById(Ids.menu_offline_sync).setVisible(true);
            } else {
                actionMenu.findItemById(Ids.menu_offline_sync).setVisible(false);
            }
            actionBar.setMenu(actionMenu);
            actionBar.setHomeButtonStyle(HomeButtonStyle.SMALL_GRAY);
            actionBar.setTrailingPadding(getResources().getDimensionPixelSize(DimenRes.action_bar_padding));
        }

        titleView = (FLTextView) this.findViewById(Ids.toc_title);
        sectionsLabel = (FLLabelTextView) findViewById(Ids.toc_sections_label);
        logoView = (FLImageView) findViewById(Ids.toc_logo);
        ribbonButton = (ImageView) findViewById(Ids.toc_ribbon_button);
        // Runs after the header views are found, since updateFromSection returns early while
        // logoView is null.
        updateFromSection(FlipboardManager.instance.getCurrentUser());
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each preview is measured at exactly one and a half times its tile plus its own padding.
        // For example, a 200 by 100 tile with 10 px padding on every side gives a 320 by 170
        // preview.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (TOCSectionPreview preview : previews) {
            int w, h;
            w = preview.getSectionView().getWidth() * 3 / 2 + preview.getPaddingLeft() + preview.getPaddingRight();
            h = preview.getSectionView().getHeight() * 3 / 2 + preview.getPaddingTop() + preview.getPaddingBottom();
            preview.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (TOCSectionPreview preview : previews) {
            int previewX, previewY;
            int[] sectionViewPos = AndroidUtil.getLocationOnScreen(preview.getSectionView());
            // Vertically the preview is centred on its tile, unless that would put its content
            // above the grid top or below the grid bottom; then its content edge is aligned with
            // the tile's. Example: a tile at y 100 with height 100 and a 170-high preview with 10
            // px padding give a centred content top of 100 + 50 - 85 + 10 = 75. With
            // gridLayout.getTop() + top = 120 it anchors at the top, so previewY = 100 - 10 = 90
            // and the content starts at the tile top.
            if (sectionViewPos[1] + preview.getSectionView().getHeight() / 2  - preview.getMeasuredHeight() / 2 + preview.getPaddingTop() < gridLayout.getTop() + top) {
                /* anchor at top */
                previewY = sectionViewPos[1] - preview.getPaddingTop();
            } else if (sectionViewPos[1] + preview.getSectionView().getHeight() / 2 + preview.getMeasuredHeight() / 2 - preview.getPaddingBottom() > gridLayout.getBottom() + top) {
                /* anchor at bottom */
                previewY = sectionViewPos[1] + preview.getSectionView().getHeight() - preview.getMeasuredHeight() + preview.getPaddingBottom();
            } else {
                // In the centred case the middle of the content area (measured height minus
                // padding) meets the tile's middle. With the numbers above: 100 + 50 - 150 / 2 -
                // 10 = 65.
                previewY = sectionViewPos[1] + preview.getSectionView().getHeight() / 2 - (preview.getMeasuredHeight() - preview.getPaddingTop() - preview.getPaddingBottom()) / 2 - preview.getPaddingTop();
            }

            // Horizontally the same three cases apply, tested against the grid's left and right
            // edges.
            if (sectionViewPos[0] + preview.getSectionView().getWidth() / 2 - preview.getMeasuredWidth() / 2 + preview.getPaddingLeft() < gridLayout.getLeft()) {
                /* anchor at left */
                previewX = sectionViewPos[0] - preview.getPaddingLeft();
            } else if (sectionViewPos[0] + preview.getSectionView().getWidth() / 2 + preview.getMeasuredWidth() / 2 - preview.getPaddingRight() > gridLayout.getRight()) {
                /* anchor at right */
                previewX = sectionViewPos[0] + preview.getSectionView().getWidth() - preview.getMeasuredWidth() + preview.getPaddingRight();
            } else {
                previewX = sectionViewPos[0] + preview.getSectionView().getWidth() / 2 - (preview.getMeasuredWidth() - preview.getPaddingLeft() - preview.getPaddingRight()) / 2 - preview.getPaddingLeft();
            }
            // The preview is placed at its measured size, positioned from the tile's on-screen
            // location.
            preview.layout(previewX, previewY, previewX + preview.getMeasuredWidth(), previewY + preview.getMeasuredHeight());
        }
    }

    /**
     * Returns the current preview or null; previews still fading out are never returned.
     */
    protected final View getSectionPreview() {
        return livePreview;
    }

    static Logger tileLogger = Logger.getLogger("tileflips");

    static Logger sectionPreviewLogger = Logger.getLogger("sectionpreview");

    /**
     * Only TileContainer tiles whose section already has items get a preview. A second call while
     * a preview is open only reschedules the dismiss check.
     */
    protected final void addSectionPreview(View sectionView) {
        if (sectionView instanceof TileContainer) {
            TileContainer previewContainer = (TileContainer) sectionView;
            final List<FeedItem2> items = (previewContainer).section.getItems();
            if (items.size() == 0) {
                return;
            }
            if (livePreview == null) {
                // Cover story tiles outside TV mode get a dedicated layout. Its image, label and
                // headline are copied from the tile's own views, so the preview shows exactly what
                // the tile shows.
                if (sectionView instanceof CoverStoryPage && !FlipboardApplication.sInstance.isTvModeOn()) {
                    livePreview = (TOCSectionPreviewCoverStory) View.inflate(getContext(), LayoutRes.toc_section_preview_cover_story, null);
                    CoverStoryPage p = (CoverStoryPage) sectionView;
                    ImageView source, target;
                    FLLabelTextView sourceLabel, targetLabel;
                    FLStaticTextView headline, subhead;
                    source = (ImageView) p.findViewById(Ids.cover_story_image);
                    target = ((ImageView) (livePreview).findViewById(Ids.cover_story_image));
                    target.setImageDrawable(source.getDrawable());
                    sourceLabel = (FLLabelTextView) p.findViewById(Ids.cover_story_label);
                    targetLabel = ((FLLabelTextView) (livePreview).findViewById(Ids.cover_story_label));
                    targetLabel.setText(sourceLabel.getText());
                    headline = (FLStaticTextView) p.findViewById(Ids.cover_story_text);
                    subhead = (FLStaticTextView) ((livePreview)).findViewById(Ids.cover_story_text);
                    subhead.setTypeface(FlipboardManager.instance.mediumTypeface);
                    subhead.setText(headline.getText());
                } else {
                    livePreview = (TOCSectionPreview) View.inflate(getContext(), LayoutRes.toc_section_preview, null);
                }
                livePreview.bind(sectionView, this);
                livePreview.setHasSubtitle(previewContainer.section.isCoverStories());
                addView(livePreview);
                // Tracked in previews so that onMeasure and onLayout size it and place it over the
                // tile.
                previews.add(livePreview);
                livePreview.setHoverListener(this);
                livePreview.setSection(previewContainer.section);
                livePreview.setItems(items);
                if (!(sectionView instanceof CoverStoryPage) || FlipboardApplication.sInstance.isTvModeOn()) {
                    // Starting at 2/3 scale makes the 1.5-times preview begin at the tile's own
                    // size (1.5 × 2/3 = 1) and grow to full size, pivoting on the edge picked by
                    // the pivot helpers. Cover story previews outside TV mode only fade in.
                    Animation scaleAnimation = new ScaleAnimation(2f / 3, 1.0f, 2f / 3, 1.0f, Animation.RELATIVE_TO_SELF, getHorizontalPivot(livePreview), Animation.RELATIVE_TO_SELF, getVerticalPivot(livePreview));
                    scaleAnimation.setDuration(300);
                    scaleAnimation.setFillBefore(true);
                    livePreview.startAnimation(scaleAnimation);
                    livePreview.fadeIn(300);
                } else {
                    livePreview.fadeIn(300);
                }
            }
            // Posted on every call. After one second it dismisses whatever preview is then
            // current, unless the pointer is over it.
            FlipboardManager.instance.postDelayed(1000, new DismissPreviewRunnable(this));
        }
    }

    /**
     * The shrink mirrors the opening animation, and fill-after holds the 2/3 size until the view
     * is removed. The field is cleared at once, so a new preview can open while this one fades.
     * The view stays in previews until RemovePreviewRunnable runs 300 ms later, matching the
     * animation length.
     */
    protected final void dismissSectionPreview() {
        if (livePreview != null) {
            final TOCSectionPreview previewToRemove = livePreview;
            final View sectionView = previewToRemove.getSectionView();
            if (!(sectionView instanceof CoverStoryPage) || FlipboardApplication.sInstance.isTvModeOn()) {
                Animation scaleAnimation = new ScaleAnimation(1.0f, 2f / 3, 1.0f, 2f / 3, Animation.RELATIVE_TO_SELF, getHorizontalPivot(livePreview), Animation.RELATIVE_TO_SELF, getVerticalPivot(livePreview));
                scaleAnimation.setDuration(300);
                scaleAnimation.setFillAfter(true);
                livePreview.startAnimation(scaleAnimation);
                livePreview.fadeOut(300);
            } else {
                livePreview.fadeOut(300);
            }
            FlipboardManager.instance.postDelayed(300, new RemovePreviewRunnable(this, previewToRemove));
            livePreview.removeHoverListener(this);
            livePreview = null;

        }
    }

    /**
     * Returns the pivot as a fraction of the preview width. A tile whose screen x is less than
     * half its width pivots on the left content edge, and a tile whose right edge passes 90% of
     * the grid width pivots on the right content edge; others pivot on the centre. With a 200 px
     * tile and 10 px padding the total width is 320, giving 10/320 = 0.03125 on the left and
     * 310/320 = 0.96875 on the right.
     */
    private float getHorizontalPivot(TOCSectionPreview preview) {
        float pivot = 0.5f;
        int[] sectionViewPos = AndroidUtil.getLocationOnScreen(preview.getSectionView());
        int totalWidth = preview.getSectionView().getWidth() * 3 / 2 + preview.getPaddingLeft() + preview.getPaddingRight();
        if (sectionViewPos[0] < preview.getSectionView().getWidth() * 0.5F) {
            pivot = (float) preview.getPaddingLeft() / totalWidth;
        } else if (sectionViewPos[0] + preview.getSectionView().getWidth() > gridLayout.getWidth() * 0.9F) {
            pivot = (float) (totalWidth - preview.getPaddingRight()) / totalWidth;
        }
        return pivot;
    }

    /**
     * Works the same way vertically. A tile whose bottom passes 85% of this page's height pivots
     * on the bottom content edge, and a tile whose top is less than its own height pivots on the
     * top content edge. All others pivot on the centre.
     */
    private float getVerticalPivot(TOCSectionPreview preview) {
        float pivot;
        int[] sectionViewPos = AndroidUtil.getLocationOnScreen(preview.getSectionView());
        int totalHeight = preview.getSectionView().getHeight() * 3 / 2 + preview.getPaddingTop() + preview.getPaddingBottom();
        if (sectionViewPos[1] + preview.getSectionView().getHeight() > this.getHeight() * 0.85F) {
            pivot = (float) (totalHeight - preview.getPaddingBottom()) / totalHeight;
        } else if (preview.getSectionView().getTop() < preview.getSectionView().getHeight()) { // tile in the top row
            pivot = (float) (preview.getPaddingTop()) / totalHeight;
        } else {
            pivot = 0.5F;
        }
        return pivot;
    }

    /**
     * Entering a tile first closes any open preview; half a second later HoverEnterRunnable acts
     * on that tile. Other views are ignored.
     */
    @Override
    public final void onHoverEnter(View view) {
        if (view instanceof TileContainer) {
            dismissSectionPreview();
            final TOCPage page = this;
            final View finalView = view;
            FlipboardManager.instance.postDelayed(500, new HoverEnterRunnable(page, finalView));
        }
    }

    /**
     * Only leaving the preview itself closes it. Leaving a tile is handled by the delayed
     * DismissPreviewRunnable check.
     */
    @Override
    public final void onHoverExit(View view) {
        if (view instanceof TOCSectionPreview && livePreview != null) {
            dismissSectionPreview();
        }
    }

    /**
     * Does nothing for a user with no Flipboard account, or before the header views are found.
     * Otherwise it fills the header from the account named "flipboard": its subtitle becomes the
     * logo image URL (a placeholder is used when it is null), and getId2 becomes the title. The
     * magazine label picks its format by count, so 1 uses magazine_count_single and 3 formats the
     * plural string with 3. The label is hidden when there are no magazines.
     */
    public final void updateFromSection(User user) {
        if (user.hasNoFlipboardAccount() || logoView == null) {
            return;
        }
        Account account2 = user.findAccountByName("flipboard");
        if (account2.getSubtitle() == null) {
            logoView.setPlaceholder(Drawables.account_placeholder);
        } else {
            logoView.setImageUrl(account2.getSubtitle());
        }
        titleView.setText(account2.getId2());
        final List<MagazineItem> sections = user.getAllMagazines();
        if (sections.isEmpty() == false) {
            final int size = sections.size();
            String sectionsLabelText = size == 1 ? getResources().getString(StringIds.magazine_count_single) : getResources().getString(StringIds.magazine_count_plural);
            sectionsLabel.setText(StringUtil.format(sectionsLabelText, size));
            sectionsLabel.setVisibility(View.VISIBLE);
        } else {
            sectionsLabel.setVisibility(View.GONE);
        }
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    /**
     * The selection path that the activity was started with to open a section, or null.
     */
    final String getSocialLink() {
        return ((Activity) getContext()).getIntent().getStringExtra("selection_path");
    }

    /**
     * Keeps the current index and changes only the total.
     */
    protected final void setTotalPages(int pageCount) {
        setPageInfo(pageIndex, pageCount);
    }

    /**
     * Stores both numbers and refreshes the page-number text if that view exists. Before inflation
     * only the fields change, and onFinishInflate shows them later.
     */
    protected final void setPageInfo(int pageIndex, int pageCount) {
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        if (pageNumberView != null) {
            pageNumberView.setText(StringUtil.format(getContext().getString(StringIds.toc_page_number_format), pageIndex, pageCount));
        }
    }

    /**
     * Returns the live list, not a copy; addSections replaces its contents.
     */
    public final List<Section> getSections() {
        return sections;
    }

    /**
     * Must run on the UI thread. For each section it reuses the tile found in sectionTileMap,
     * moving it here if it sits in another grid, or creates a new tile when none is mapped. Each
     * used entry is removed from the map, so afterwards the map holds only tiles that were not
     * placed on this page.
     */
    void addSections(List<Section> orderedSections, Map<Section, TileContainer> sectionTileMap) {
        FlipboardManager.instance.checkUiThread("TOCPage:setSections");

        final List<View> allViews = new ArrayList<View>(orderedSections.size());
        for (Section section : orderedSections) {
            TileContainer child = sectionTileMap.get(section);
            if (child == null) {
                child = new TileContainer(getContext(), section);
                // New tiles go into editing mode when the callbacks report the page as editable.
                if (callbacks.isEditable()) {
                    child.setTileMode(TileMode.editing, false);
                }
                child.setHoverListener(this);
                sections.add(section);
                gridLayout.addView(child);
            } else {
                if (!AndroidUtil.isDescendantOf(gridLayout, child)) {
                    // The tile's current parent is cast to DynamicGridLayout and detached first,
                    // because a view can have only one parent.
                    final DynamicGridLayout parent = (DynamicGridLayout) child.getParent();
                    parent.removeView(child);
                    sectionTileMap.remove(child.section);
                    gridLayout.addView(child);
                } else {
                    sectionTileMap.remove(child.section);
                }
            }
            allViews.add(child);
            // Each placed section is marked clean.
            section.markUpdated(false);
        }
        DynamicGridLayout.bringAllToFront(allViews);
        gridLayout.clearDisappearingChildren();
        // The end cap is brought to front after the tiles, so it stays last among the grid's
        // children.
        if (endCapView != null) {
            endCapView.bringToFront();
        }
        gridLayout.requestLayout();
        // The list is rebuilt from orderedSections. This drops the entries appended for new tiles
        // above, so the list ends up matching the grid order exactly.
        sections.clear();
        sections.addAll(orderedSections);
    }

    public final void setPageOrdinal(int pageOrdinal) {
        this.pageOrdinal = pageOrdinal;
    }

    /**
     * Must run on the UI thread. Adds a single end-cap tile to the grid when the page is last and
     * removes it when it is not; repeating the same value changes nothing.
     */
    public final void setLast(boolean last) {
        FlipboardManager.instance.checkUiThread("TOCPage:setLast");

        isLast = last;
        if (isLast) {
            if (endCapView == null) {
                endCapView = new TileFrame(getContext());
                gridLayout.addView(endCapView);
            }
        } else {
            if (endCapView != null) {
                gridLayout.removeView(endCapView);
                endCapView = null;
            }
        }
    }

    /**
     * Forwards the value to the end cap; it is ignored on pages that are not last.
     */
    public final void setLastProgress(final int progressPercent) {
        if (endCapView != null) {
            endCapView.setSectionIndex(progressPercent);
        }
    }

    /**
     * Asks HintManager to maybe show a hint on each header control and on the settings action
     * item, the latter only when it exists and is enabled. Then it lets the grid tag its tiles.
     */
    protected void tagTiles() {
        HintManager.instance.maybeShowHint(findViewById(Ids.toc_account_button), "tocAccountButton");
        HintManager.instance.maybeShowHint(ribbonButton, "tocRibbonButton");
        HintManager.instance.maybeShowHint(findViewById(Ids.refresh_button), "tocRefreshButton");
        HintManager.instance.maybeShowHint(searchBox, "CGSearch");
        FLActionBar actionBar = ((FLActionBar) findViewById(Ids.action_bar));
        if (actionBar != null && actionBar.getMenu() != null) {
            ActionBarItem item = actionBar.getMenu().findItemById(Ids.menu_settings);
            if (item != null && item.isEnabled()) {
                HintManager.instance.maybeShowHint(item.createActionView(), "tocSettingsButton");
            }
        }
        gridLayout.tagChildren();
    }

    @Override
    public final void onToggled(boolean on, int pageIndex) {
        // Acts only when toggled on for page index 0. Hints are skipped while TOCActivity already
        // shows one, so the context must be a TOCActivity. Outside TV mode, EndBookEndPage is
        // posted to run when the UI thread is idle.
        if (on && pageIndex == 0) {
            if (!((TOCActivity) getContext()).isHintShowing()) {
                tagTiles();
            }
            if (!FlipboardApplication.sInstance.isTvModeOn()) {
                final TOCPage page = this;
                FlipboardManager.instance.postToUiThread(new EndBookEndPage(page));
            }
        }
    }
}
