/*
 * Lays out the first table-of-contents page as a top container holding the cover-stories preview,
 * a DynamicGridLayout of section tiles, a footer, and floating section previews. When height
 * exceeds width the top container takes a share of the height and the grid sits below it;
 * otherwise the top takes a share of the width and the grid sits beside it. addSections requires
 * the first section to be cover stories; it creates the preview once, starts an update task and
 * hands the rest to the parent class. onLayout positions each floating preview over its tile and
 * pulls it back inside the grid's edges.
 */
package flipboard.gui.toc;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import flipboard.app.DimenRes;
import flipboard.app.Ids;
import flipboard.gui.ActivitySummaryFormatter;
import flipboard.gui.FLImageView;
import flipboard.gui.FLStaticTextView;
import flipboard.model.FeedItem2;
import flipboard.samsung.spen.TOCHoverListener;
import flipboard.samsung.spen.TOCSectionPreview;
import flipboard.service.FlipboardManager;
import flipboard.service.HintManager;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;
import flipboard.util.StringUtil;

import java.util.List;
import java.util.Map;

public class TOCCoverPage extends TOCPage implements View.OnClickListener {
    private RelativeLayout topContainer;
    private View footerView;
    /**
     * Set only through setLandscape; it chooses the top container's share in onMeasure, 0.5 when
     * true and 0.7 otherwise.
     */
    private boolean landscape;
    /**
     * Created once, by the first addSections call; onLayout lays it out without a null check, so
     * addSections must run before the first layout.
     */
    private CoverStoryPage sectionPreview;
    private Section section;
    FLStaticTextView headlineView;
    private FLImageView actionButton;

    public TOCCoverPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        topContainer = (RelativeLayout) findViewById(Ids.toc_cover_top);
        gridLayout = (DynamicGridLayout) findViewById(Ids.toc_grid);
        // The grid shape and padding side are fixed here from the resource configuration's
        // orientation: portrait is 1 row by 2 columns with top padding, landscape is 2 rows by 1
        // column with left padding. setLandscape can later replace the shape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridLayout.setGridSize(1, 2);
            gridLayout.setPadding(0, getResources().getDimensionPixelSize(DimenRes.toc_grid_padding), 0, 0);
        } else {
            gridLayout.setGridSize(2, 1);
            gridLayout.setPadding(getResources().getDimensionPixelSize(DimenRes.toc_grid_padding), 0, 0, 0);
        }

        footerView = findViewById(Ids.toc_footer);
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always claims the full spec sizes, whatever the spec modes are.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        double topPercentage;
        if (landscape) {
            topPercentage = 0.5;
        } else {
            topPercentage = 0.7;
        }

        int topContainerWidth;
        int topContainerHeight;
        // The branch depends on the actual aspect, while topPercentage depends on the landscape
        // flag. For example, a height of 1000 with the flag off gives the top 700 and the grid
        // 300.
        if (height > width) {
            topContainerHeight = (int) (MeasureSpec.getSize(heightMeasureSpec) * topPercentage);
            int topBottomGridHeight = MeasureSpec.getSize(heightMeasureSpec) - topContainerHeight;
            // The top container keeps the parent's height mode, so its measured height may differ
            // from the requested share; the preview below uses the measured size.
            topContainer.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(topContainerHeight, MeasureSpec.getMode(heightMeasureSpec)));
            topContainerWidth = topContainer.getMeasuredWidth();
            topContainerHeight = topContainer.getMeasuredHeight();

            if (topContainer != null) {
                // The cover preview is forced to exactly fill the top container, but only once
                // sections exist.
                if (sections.size() > 0) {

                    int contentWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                            topContainerWidth, MeasureSpec.EXACTLY);
                    int contentHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                            topContainerHeight, MeasureSpec.EXACTLY);
                    if (sectionPreview != null) {
                        sectionPreview.measure(contentWidthMeasureSpec, contentHeightMeasureSpec);
                    }
                }
            }
            int gridWidthMeasuredSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getMode(widthMeasureSpec));
            int gridHeightMeasuredSpec = MeasureSpec.makeMeasureSpec(topBottomGridHeight, MeasureSpec.getMode(heightMeasureSpec));
            // The grid gets the full width and the height left over after the requested top share,
            // not after the top container's measured height.
            gridLayout.measure(gridWidthMeasuredSpec, gridHeightMeasuredSpec);
        } else {
            // Side-by-side case: with a width of 1200 and topPercentage 0.5, the top gets exactly
            // 600 and the grid the remaining 600, both at the parent's height spec.
            topContainerWidth = (int) (width * topPercentage);
            int topWidthSpec = MeasureSpec.makeMeasureSpec(topContainerWidth, MeasureSpec.EXACTLY);
            topContainer.measure(topWidthSpec, heightMeasureSpec);
            topContainerHeight = topContainer.getMeasuredHeight();

            int leftWidth = width - topContainerWidth;
            int predefinedWidth = MeasureSpec.makeMeasureSpec(leftWidth, MeasureSpec.EXACTLY);
            gridLayout.measure(predefinedWidth, heightMeasureSpec);
        }

        int topBottomGridWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int topBottomGridHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        // The footer may size itself up to the whole page.
        footerView.measure(topBottomGridWidth, topBottomGridHeight);

        // Floating previews are sized from their tile's last laid-out size, so both are 0 before
        // the first layout. With a 200 by 100 tile and 10 px padding on each side, a preview with
        // a subtitle is 220 by 120. One without a subtitle is 1.5 times larger: 320 by 170.
        for (TOCSectionPreview previewplaceholderView : previews) {
            if (previewplaceholderView.hasSubtitle()) {
                int previewWidth = previewplaceholderView.getSectionView().
                        getWidth() + previewplaceholderView.getPaddingLeft() +
                        previewplaceholderView.getPaddingRight();
                int measuredWidthSpec = MeasureSpec.makeMeasureSpec(previewWidth, MeasureSpec.EXACTLY);

                int previewHeight = previewplaceholderView.getSectionView().getHeight() +
                        previewplaceholderView.getPaddingTop() + previewplaceholderView.getPaddingBottom();
                int measuredHeightSpec = MeasureSpec.makeMeasureSpec(previewHeight, MeasureSpec.EXACTLY);
                previewplaceholderView.measure(measuredWidthSpec, measuredHeightSpec);
            } else {
                int previewWidth = previewplaceholderView.getSectionView().
                        getWidth() * 3 / 2 + previewplaceholderView.getPaddingLeft() +
                        previewplaceholderView.getPaddingRight();
                int measuredWidthSpec = MeasureSpec.makeMeasureSpec(previewWidth, MeasureSpec.EXACTLY);

                int previewHeight = previewplaceholderView.getSectionView().getHeight() * 3 / 2 +
                        previewplaceholderView.getPaddingTop() + previewplaceholderView.getPaddingBottom();
                int measuredHeightSpec = MeasureSpec.makeMeasureSpec(previewHeight, MeasureSpec.EXACTLY);
                previewplaceholderView.measure(measuredWidthSpec, measuredHeightSpec);
            }
        }
    }

    @Override
    final void addSections(List<Section> sections, Map<Section, TileContainer> views) {
        Section coverStoriesSection = sections.get(0);
        if (coverStoriesSection.isCoverStories()) {
            if (sectionPreview == null) {
                sectionPreview = new CoverStoryPage(getContext(), coverStoriesSection);
                sectionPreview.setHoverListener(this);
                topContainer.addView(sectionPreview);
                section = coverStoriesSection;
                new SectionUpdateTask(this).execute(coverStoriesSection);
            }
            super.addSections(sections.subList(1, sections.size()), views);
            this.sections.add(0, coverStoriesSection);
        } else {
            throw new RuntimeException("Not cover stories: " + coverStoriesSection);
        }
    }

    protected final void setSectionSummary(Section section) {
        // Does nothing for sections without an item list. While headlineView is null it is taken
        // from the preview's getSummaryView. The summary text is applied through a runnable on the
        // UI thread.
        if (section.hasLoadedItems()) {
            List<FeedItem2> items = section.getItems();
            ActivitySummaryFormatter formatter = new ActivitySummaryFormatter(getContext());
            if (headlineView == null) {
                FLStaticTextView oldView = sectionPreview.getSummaryView();
                if (oldView != null) {
                    headlineView = oldView;
                }
            }
            if (headlineView != null && items != null) {
                int columnWidth = headlineView.getMeasuredWidth() -
                        headlineView.getPaddingLeft() - headlineView.getPaddingRight();
                int maxLines = headlineView.getMaxLines();
                Paint paint = headlineView.getPaint();
                String summary = formatter.buildSummary(items);
                FlipboardManager.instance.postToUiThread(new SetTextRunnable(this, summary));
            }
        }
    }

    protected final void setLandscape(boolean landscape) {
        this.landscape = landscape;
        // Rows become 2 in landscape and 1 otherwise, always with 2 columns; like setGridSize,
        // this applies at the next measure.
        int gridXValue = landscape ? 2 : 1;
        gridLayout.setGridSize(gridXValue, 2);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int topContainerHeight = topContainer.getMeasuredHeight();

        View child = sectionPreview;
        // The cover preview sits at the origin of the top container at its measured size.
        child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());

        int topContainerLeft = l;
        int topContainerTop = t;
        int topContainerRight = r;
        int topContainerBottom = topContainer.getMeasuredHeight();

        // The grid is bottom-aligned: its top is the page height minus its measured height. Its
        // left edge follows the top container in landscape and is l in portrait, based on the
        // resource orientation rather than the measured aspect.
        int gridLeft = topContainer.getMeasuredWidth() + l;
        int gridRight = r;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridLeft = l;
        }
        int gridTop = getHeight() - gridLayout.getMeasuredHeight();
        gridLayout.layout(gridLeft, gridTop, gridRight, b);
        topContainer.layout(topContainerLeft, topContainerTop, topContainerRight, topContainerBottom);

        int footerLeft = l + 0;
        // The footer is pinned to the bottom-left corner at its measured size.
        int footerTop = b - (footerView.getMeasuredHeight() + 0);
        int footerRight = footerLeft + footerView.getMeasuredWidth();
        int footerBottom = footerTop + footerView.getMeasuredHeight();
        footerView.layout(footerLeft, footerTop, footerRight, footerBottom);

        // Each preview is centred over its tile using the tile's on-screen location, then moved to
        // stay inside the grid. For example, with the tile at y 500 and 100 tall, and the preview
        // 320 tall with 10 px padding top and bottom, the centred top is 500 + 50 - (320 - 20) / 2
        // - 10 = 390. If the centred content passes the grid bottom, the preview is aligned to the
        // tile's bottom instead. If it passes the grid top, it is aligned to the tile's top.
        for (TOCSectionPreview previewplaceholderView : previews) {
            int[] parentLocation = AndroidUtil.getLocationOnScreen(previewplaceholderView.getSectionView());

            int locationY = 0;
            // first priority is to ensure that the overlay doesn't run off the bottom of the screen
            int previewBottom = parentLocation[1] + previewplaceholderView.getSectionView().getHeight() / 2
                    + previewplaceholderView.getMeasuredHeight() / 2 - previewplaceholderView.getPaddingBottom();
            int previewTop = parentLocation[1] + previewplaceholderView.getSectionView().getHeight() / 2 - previewplaceholderView.getMeasuredHeight() / 2 + previewplaceholderView.getPaddingTop();
            if (previewBottom > gridLayout.getBottom() + t) {
                locationY = parentLocation[1] + previewplaceholderView.getSectionView().getHeight()- previewplaceholderView.getMeasuredHeight() + previewplaceholderView.getPaddingBottom();
            } else if (previewTop < gridLayout.getTop() + t) { // then ensure that it doesn't run off the top of the screen
                locationY = parentLocation[1] - previewplaceholderView.getPaddingTop();
            } else {
                locationY = parentLocation[1] + previewplaceholderView.getSectionView().getHeight() / 2 -
                        (previewplaceholderView.getMeasuredHeight() - previewplaceholderView.getPaddingTop()- previewplaceholderView.getPaddingBottom()) / 2
                        - previewplaceholderView.getPaddingTop();
            }
            int previewLeft  = parentLocation[0] + previewplaceholderView.getSectionView().getWidth() / 2 -
                    previewplaceholderView.getMeasuredWidth() / 2 + previewplaceholderView.getPaddingLeft();
            int previewRight = parentLocation[0] + previewplaceholderView.getSectionView().getWidth() / 2 +
                    previewplaceholderView.getMeasuredWidth() / 2 - previewplaceholderView.getPaddingRight();
            int locationX = 0;
            // The same rule applies horizontally, against the grid's left edge first and then its
            // right edge.
            if (previewLeft < gridLayout.getLeft()) {
                locationX = parentLocation[0] - previewplaceholderView.getPaddingLeft();
            } else if (previewRight > gridLayout.getRight()) {
                locationX = parentLocation[0] + previewplaceholderView.getSectionView().getWidth() -
                        previewplaceholderView.getMeasuredWidth() + previewplaceholderView.getPaddingRight();
            } else {
                locationX = parentLocation[0] + previewplaceholderView.getSectionView().getWidth() / 2 -
                        (previewplaceholderView.getMeasuredWidth() - previewplaceholderView.getPaddingLeft() - previewplaceholderView.getPaddingRight()) / 2
                        - previewplaceholderView.getPaddingLeft();
            }
            previewplaceholderView.layout(locationX, locationY, locationX + previewplaceholderView.getMeasuredWidth(), locationY + previewplaceholderView.getMeasuredHeight());
        }
    }

    @Override
    protected final void tagTiles() {
        // Adds the same two-key hint pattern as DynamicGridLayout.tagChildren for the cover
        // preview, using a fixed cover-stories id.
        super.tagTiles();

        if (sectionPreview != null) {
            HintManager.instance.maybeShowHint(sectionPreview, "tocTile");
            HintManager.instance.maybeShowHint(sectionPreview, StringUtil.format("%s-%s", "tocTile", "auth/flipboard/coverstories"));
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks while the display state is active; otherwise the action button opens the
        // cover section with source "toc" and pageIndex 0 as extras.
        if (!FlipboardManager.instance.isDisplayStateActive()) {
            if (v.equals(actionButton)) {
                Bundle extras = new Bundle();
                extras.putString("source", "toc");
                int pageIndex = 0;
                extras.putInt("pageIndex", pageIndex);
                getContext().startActivity(section.createIntent(getContext(), extras));
            }
        }
    }
}
