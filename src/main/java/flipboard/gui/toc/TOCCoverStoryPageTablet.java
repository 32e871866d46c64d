/*
 * Lays out a tablet table-of-contents page: the first section, the cover stories, is shown in a
 * large tile, and the remaining sections go into a grid managed by TOCPage. onFinishInflate finds
 * the child views and sizes the grid for the current orientation. addSections installs the cover
 * tile once and passes the other sections to the superclass. onMeasure splits the space into a
 * right-hand side area (landscape) or a top band (portrait), then sizes the footer, grid cells and
 * cover tile. onLayout places them, along with section previews that are centered over their
 * section views or edge-aligned when centering would cross the grid.
 */
package flipboard.gui.toc;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import flipboard.app.R;
import flipboard.gui.ActivitySummaryFormatter;
import flipboard.gui.FLImageView;
import flipboard.gui.FLStaticTextView;
import flipboard.model.FeedItem2;
import flipboard.samsung.spen.TOCSectionPreview;
import flipboard.service.FlipboardManager;
import flipboard.service.HintManager;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;
import flipboard.util.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * Table of contents page with the cover stories, tablet layout.
 */
public class TOCCoverStoryPageTablet extends TOCPage implements View.OnClickListener {
    /**
     * Set once in onFinishInflate from the configuration; both onMeasure and onLayout branch on
     * it.
     */
    private boolean isLandscape;
    /**
     * These defaults are replaced by resource integers in onFinishInflate; in portrait the two
     * counts are used in swapped roles.
     */
    int rowCount = 3, columnCount = 3;
    private Section coverStory;
    private CoverStoryTabletPage coverTile;
    private FLImageView coverImage;
    private View footerView;
    /**
     * Computed in onMeasure and read in onLayout, so layout relies on a prior measure pass.
     */
    private int sideWidth;
    /**
     * Full height in landscape, a fifth of the height in portrait; in portrait onLayout uses it as
     * the bottom of the top band.
     */
    private int coverHeight;
    private View leftBottomPanel;
    private View leftTopPanel;
    private RelativeLayout coverContainer;
    /**
     * Taken lazily from the cover tile's summary view the first time loadCoverStory finds one.
     */
    FLStaticTextView titleView;
    /**
     * Holds the formatted summary, assigned just before CoverStoryLoadTask is posted.
     */
    String summaryText;
    private View actionButtons;

    public TOCCoverStoryPageTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        coverContainer = (RelativeLayout)findViewById(R.id.cover_container);
        gridLayout = (DynamicGridLayout)findViewById(R.id.grid_container);
        columnCount = getResources().getInteger(R.integer.tablet_toc_col_count);
        rowCount = getResources().getInteger(R.integer.tablet_toc_row_count);
        // Portrait passes the counts in swapped order, matching the swapped divisions in
        // onMeasure's cell sizing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            gridLayout.setGridSize(rowCount, columnCount);
        } else {
            gridLayout.setGridSize(columnCount, rowCount);
        }
        gridLayout.setOffsetFirstRow();

        footerView = findViewById(R.id.footer_layout);
        actionButtons = findViewById(R.id.rymlite_action_buttons);

        searchBox = (TOCSearchBoxContainer)findViewById(R.id.toc_search_widget_container);
        searchBox.setClipChildren(false);
        searchBox.setClipToPadding(false);
        setClipChildren(false);
        setClipToPadding(false);
        // Clicks on the search widget are routed through SearchClickListener, which is given this
        // page.
        searchBox.setOnClickListener(new SearchClickListener(this));

        leftBottomPanel = findViewById(R.id.left_bottom_panel);
        leftTopPanel = findViewById(R.id.left_top_panel);

        super.onFinishInflate();
    }

    // The first section holds the cover stories
    @Override
    final void addSections(List<Section> coverStories, Map<Section, TileContainer> magazines) {
        // The list must be non-empty and start with the cover-stories section: an empty list fails
        // in get(0), and any other first section throws.
        Section coverStory = coverStories.get(0);
        if (!coverStory.isCoverStories()) {
            throw new RuntimeException("Not cover stories: " + coverStory);
        }
        // Only the first call builds the tile, opens the section for the current user and loads
        // its summary; later calls keep the original cover and only refresh the other sections.
        if (coverTile == null) {
            CoverStoryTabletPage coverTile = new CoverStoryTabletPage(getContext(), coverStory);
            this.coverTile = coverTile;
            coverTile.setHoverListener(this);
            FlipboardManager.instance.getCurrentUser().openSection(coverStory);
            coverContainer.addView(coverTile);
            this.coverStory = coverStory;
            loadCoverStory(coverStory);
        }
        // The superclass receives every section except the cover; re-inserting the cover at index
        // 0 keeps sections aligned with the full input list.
        super.addSections(coverStories.subList(1, coverStories.size()), magazines);
        // put cover stories back in the list of tiles
        sections.add(0, coverStory);
    }

    protected final void loadCoverStory(Section section) {
        // Does nothing until the section has loaded items, so no summary is built for an empty
        // cover.
        if (section.hasLoadedItems()) {
            List<FeedItem2> items = section.getItems();
            final ActivitySummaryFormatter summaryFormatter = new ActivitySummaryFormatter(getContext());
            // If the tile has no summary view, titleView stays null and the lookup is retried on
            // the next call.
            if (titleView == null) {
                FLStaticTextView summaryView = coverTile.getSummaryView();
                if (summaryView != null) {
                    titleView = summaryView;
                }
            }
            if (titleView != null && items != null) {
                // measured size of the summary area; the values are not used further
                int width = titleView.getMeasuredWidth() - titleView.getPaddingLeft() - titleView.getPaddingRight();
                int height = (int) (titleView.getMaxLines() * titleView.getLineSpacing());

                summaryText = summaryFormatter.buildSummary(items);
                // Posting to the UI thread defers the view update, so this method can run off the
                // UI thread.
                FlipboardManager.instance.postToUiThread(new CoverStoryLoadTask(this));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The page takes the exact spec sizes whatever the spec mode, then divides that area among
        // its children.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

        int cellSpacing = getResources().getDimensionPixelSize(R.dimen.toc_margin_half);
        int margin = getResources().getDimensionPixelSize(R.dimen.toc_margin);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Get searchBox and action buttons sizes before adjusting width and height for remaining views
        actionButtons.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
        searchBox.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));

        // Add up measured action buttons and search box, with 10% extra
        int actionAndSearcBoxWidths = (int) ((actionButtons.getMeasuredWidth() + searchBox.getMeasuredWidth()) * 1.1);

        int contentHeight;
        if (isLandscape) {
            // Example: width 1280 gives 320; if buttons plus search box measure 200 + 180, the
            // minimum is 418, so sideWidth becomes 418 and the grid width 862.
            sideWidth = (int) (width * 0.25);
            // allow room for action buttons and search box at top
            int minimumSideWidth = actionAndSearcBoxWidths;
            if (sideWidth < minimumSideWidth) {
                sideWidth = minimumSideWidth;
            }
            coverHeight = height;
            width = width - sideWidth;
            contentHeight = height;
        } else {
            // Example: height 1600 gives a 320px top band, and the grid area below it loses
            // another margin.
            coverHeight = (int) (height * 0.2);
            sideWidth = width;
            contentHeight = height - coverHeight - margin;
        }

        /* Footer: full width of grid area */
        footerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
        // The footer is measured first because its height is taken out of the space left for the
        // grid.
        int gridHeight = contentHeight - footerView.getMeasuredHeight();

        int cellWidth, cellHeight;
        if (isLandscape) {
            // Example: gridHeight 700, three rows, spacing 10 gives (700 - 20) / 3 = 226; integer
            // division drops any remainder.
            cellHeight = (gridHeight-(rowCount-1)*cellSpacing) / rowCount;
            cellWidth = (width-(columnCount-1)*cellSpacing) / columnCount;
        } else {
            // Portrait divides the height by columnCount and the width by rowCount, matching the
            // swapped setGridSize call.
            cellHeight = (gridHeight-(columnCount-1)*cellSpacing) / columnCount;
            cellWidth = (width-(rowCount-1)*cellSpacing) / rowCount;
        }

        // The cover spans two cells plus the gap between them and is one cell tall; cellWidth 280
        // with spacing 10 gives 570.
        int coverImageWidth = 2 * cellWidth + cellSpacing;
        coverContainer.measure(
                MeasureSpec.makeMeasureSpec(coverImageWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY)
        );
        gridLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(gridHeight, MeasureSpec.EXACTLY));

        // In portrait sideWidth is the full width, so the panels may use all of it.
        leftBottomPanel.measure(MeasureSpec.makeMeasureSpec(sideWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
        leftTopPanel.measure(MeasureSpec.makeMeasureSpec(sideWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));

        // Each preview is one and a half times its section view plus padding, using the view's
        // last laid-out size, which is zero before the first layout.
        for (TOCSectionPreview pv : previews) {
            pv.measure(MeasureSpec.makeMeasureSpec(pv.getSectionView().getWidth() * 3 / 2 + pv.getPaddingLeft() + pv.getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(pv.getSectionView().getHeight() * 3 / 2 + pv.getPaddingTop() + pv.getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int margin = getResources().getDimensionPixelSize(R.dimen.toc_margin);
        int panel3dPadding = getResources().getDimensionPixelSize(R.dimen.toc_left_panel_extra_wrt_3dPadding);
        int gridTop;
        if (isLandscape) {
            // Lay out the side panels centered in the side area on the right, stacked above the footer
            int panelLeft = right - (sideWidth - leftTopPanel.getMeasuredWidth()) / 2 - leftTopPanel.getMeasuredWidth(),
                panelRight = panelLeft + leftTopPanel.getMeasuredWidth(),
                panelTop,
                panelBottom;
            // The top panel's bottom edge meets the footer's top edge, and the panel is centered
            // horizontally within the side area.
            panelTop = bottom - footerView.getMeasuredHeight() - leftTopPanel.getMeasuredHeight();
            panelBottom = panelTop + leftTopPanel.getMeasuredHeight();

            // The left edge is extended by the extra 3D padding, so the panel is wider than its
            // measured width.
            leftTopPanel.layout(panelLeft - panel3dPadding,
                    panelTop,
                    panelRight,
                    panelBottom);
            // the bottom panel sits above the top panel, separated by the margin
            panelBottom = panelTop;
            panelTop = panelBottom - leftBottomPanel.getMeasuredHeight() - margin;
            // Unlike the top panel, the bottom panel stretches to the page's right edge.
            leftBottomPanel.layout(panelLeft - panel3dPadding, panelTop, right, panelBottom);
            // In landscape the grid starts at the top, and the side column sits to its right.
            gridTop = 0;
        } else {
            // In portrait both panels sit inside the top band, one at the top margin and one
            // ending at coverHeight.
            leftTopPanel.layout(margin,
                    margin,
                    margin + leftTopPanel.getMeasuredWidth(),
                    margin + leftTopPanel.getMeasuredHeight());
            leftBottomPanel.layout(margin,
                    coverHeight - leftBottomPanel.getMeasuredHeight(),
                    margin + leftBottomPanel.getMeasuredWidth(),
                    coverHeight);
            // The grid starts one margin below the band, which matches the margin subtracted from
            // contentHeight in onMeasure.
            gridTop = margin + coverHeight;
        }

        gridLayout.layout(0, gridTop, gridLayout.getMeasuredWidth(), gridTop + gridLayout.getMeasuredHeight());
        // The cover container shares the grid's top-left corner, so it covers the first cells of
        // the grid's first row.
        coverContainer.layout(0, gridTop, coverContainer.getMeasuredWidth(), gridTop + coverContainer.getMeasuredHeight());

        footerView.layout(0, bottom - footerView.getMeasuredHeight(), footerView.getMeasuredWidth(), bottom);

        // The action buttons sit in the top-right corner, and the search box sits directly to
        // their left.
        actionButtons.layout(right - actionButtons.getMeasuredWidth(),
                top,
                right,
                top + actionButtons.getMeasuredHeight());

        searchBox.layout(right-actionButtons.getMeasuredWidth()-searchBox.getMeasuredWidth(),
                top + searchBox.getPaddingTop(),
                right-actionButtons.getMeasuredWidth()-searchBox.getPaddingRight(),
                top + searchBox.getPaddingTop() + searchBox.getMeasuredHeight());

        for (TOCSectionPreview pv : previews) {
            // center the preview over its section view, keeping it inside the grid
            int[] coords = AndroidUtil.getLocationOnScreen(pv.getSectionView());
            int pvLeft, pvRight, pvTop;
            // This first value is the bottom of a centered preview; it is used only to test for
            // overflow below the grid.
            pvTop = coords[1] + pv.getSectionView().getHeight() / 2 + pv.getMeasuredHeight() / 2 - pv.getPaddingBottom();
            // If a centered preview would start above the grid, it is top-aligned with the section
            // view; if it would end below the grid, it is bottom-aligned; otherwise it is
            // centered.
            if (coords[1] + pv.getSectionView().getHeight() / 2 - pv.getMeasuredHeight() / 2 + pv.getPaddingTop() < gridLayout.getTop() + top) {
                pvTop = coords[1] - pv.getPaddingTop();
            } else if (pvTop > gridLayout.getBottom() + top) {
                pvTop = coords[1] + pv.getSectionView().getHeight() - pv.getMeasuredHeight() + pv.getPaddingBottom();
            } else {
                pvTop = coords[1] + pv.getSectionView().getHeight() / 2 - (pv.getMeasuredHeight() - pv.getPaddingTop() - pv.getPaddingBottom()) / 2 - pv.getPaddingTop();
            }

            // These are the edges of a centered preview, with padding removed, and they serve only
            // for the horizontal overflow tests.
            pvLeft = coords[0] + pv.getSectionView().getWidth()/2 - pv.getMeasuredWidth()/2 + pv.getPaddingLeft();
            pvRight = coords[0] + pv.getSectionView().getWidth()/2 + pv.getMeasuredWidth()/2 - pv.getPaddingRight();

            // The horizontal rule mirrors the vertical one: align left, align right, or center.
            if (pvLeft < gridLayout.getLeft()) {
                pvLeft = coords[0] - pv.getPaddingLeft();
            } else if (pvRight > gridLayout.getRight()) {
                pvLeft = coords[0] + pv.getSectionView().getWidth() - pv.getMeasuredWidth() + pv.getPaddingRight();
            } else {
                pvLeft = coords[0] + pv.getSectionView().getWidth()/2 - (pv.getMeasuredWidth() - pv.getPaddingLeft() - pv.getPaddingRight()) / 2 - pv.getPaddingLeft();
            }
            pv.layout(pvLeft, pvTop, pvLeft + pv.getMeasuredWidth(), pvTop + pv.getMeasuredHeight());
        }
    }

    @Override
    protected final void tagTiles() {
        // The cover tile gets two hint keys, the generic tile key and one suffixed with the
        // cover-stories service path.
        super.tagTiles();
        if (this.coverTile != null) {
            HintManager.instance.maybeShowHint(coverTile, "tocTile");
            HintManager.instance.maybeShowHint(coverTile, StringUtil.format("%s-%s", "tocTile", "auth/flipboard/coverstories"));
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while the display state is active.
        if (FlipboardManager.instance.isDisplayStateActive()) {
            return;
        }
        // A click on the cover image opens the cover-stories section with source "toc" and page
        // index 0.
        if (view.equals(coverImage)) {
            Bundle args = new Bundle();
            args.putString("source", "toc");
            args.putInt("pageIndex", 0);
            getContext().startActivity(coverStory.createIntent(getContext(), args));
        }
    }
}
