/*
 * Shows an album feed item as a title header, an attribution strip and a grid of image views whose
 * arrangement comes from the best-scoring page layout template. bind fills the header and
 * attribution from a FeedItem2, and onMeasure picks the template once on the first pass, inflating
 * one image view per grouped item. onLayout places header, attribution and images in one of two
 * arrangements depending on TV mode. Images are loaded or dropped through updateImages, which
 * onMeasure and onToggled both call, according to the page offset that onToggled records.
 */
package flipboard.gui.section.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.DimenRes;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.model.FeedItem2;
import flipboard.model.PageEdges;
import flipboard.model.PageLayout;
import flipboard.gui.FLButton;
import flipboard.gui.FLImageView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.ToggleListener;
import flipboard.gui.item.Bindable;
import flipboard.gui.section.Attribution;
import flipboard.gui.section.Group;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.StringUtil;
import flipboard.util.TextAndUrlUtil;

import java.util.ArrayList;
import java.util.Collections;

public class AlbumItem extends ViewGroup implements ToggleListener, Bindable {
    Attribution attribution;
    private FLButton countButton;
    private View iconView;
    private FLStaticTextView titleText;
    private FLStaticTextView subtitleText;
    private View footerView;
    /**
     * Set by bind and also read in onMeasure, where its inner items feed template selection.
     */
    FeedItem2 item;
    /**
     * Null until the first onMeasure, which assigns it once and keeps it for every later pass,
     * even if the size changes.
     */
    private Group group;
    /**
     * True while the image views hold no image source. updateImages flips it so that each load or
     * drop of images happens only once per change of state.
     */
    private boolean imagesPending = true;
    Section section;
    private boolean pageLeftOffset = false;
    /**
     * Last page offset passed to onToggled; it starts at Integer.MIN_VALUE until the first toggle
     * arrives.
     */
    private int pageOffset = Integer.MIN_VALUE;
    /**
     * One view per grouped item, in the same order as group.items, so index i pairs item i, view i
     * and template block i.
     */
    private ArrayList<FLImageView> imageViews;

    final int spacing = getResources().getDimensionPixelSize(DimenRes.spacing_page);
    final int innerSpacing = getResources().getDimensionPixelSize(DimenRes.group_inner_spacing);

    public AlbumItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ((Activity) getContext()).registerForContextMenu(this);

        // Padding is cleared because onMeasure and onLayout place every child with the spacing
        // fields and never read padding.
        setPadding(0, 0, 0, 0);
        attribution = (Attribution) findViewById(Ids.attribution);
        countButton = (FLButton) findViewById(Ids.count_button);
        iconView = findViewById(Ids.icon_view_title);
        footerView = findViewById(Ids.footer_container);
        titleText = (FLStaticTextView) findViewById(Ids.text_view_title);
        subtitleText = (FLStaticTextView) findViewById(Ids.text_view_source_name);

        // Outside TV mode the icon, footer, count button and subtitle are hidden and never
        // measured, so their measured sizes stay at zero in the header arithmetic.
        if (!FlipboardApplication.sInstance.isTvModeOn()) {
            iconView.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
            countButton.setVisibility(View.GONE);
            subtitleText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void bind(final Section section, final FeedItem2 item) {
        this.section = section;
        this.item = item;
        iconView.setTag(item);
        footerView.setTag(item);
        titleText.setText(item.getLabel());
        setTag(item);

        // The attribution is bound before the sub-item rewrite below, so it sees the item as it
        // arrived.
        attribution.bind(section, item);
        // statuses without a link: inner items get the primary item as sub item
        if (item.getPrimaryItem().findLink() == null) {
            FeedItem2 primaryItem = item.getPrimaryItem();
            if (primaryItem.type.equals("status")) {
                for (FeedItem2 innerItem : item.innerItems) {
                    // Inner items that already carry sub items keep them; only null-free entries
                    // with no sub items receive the primary item.
                    if (innerItem != null && innerItem.subItems == null) {
                        innerItem.subItems = Collections.singletonList(primaryItem);
                    }
                }
            }
        }

        // The larger of the declared count and the actual inner item count is shown; for example
        // count 3 with 5 inner items shows 5.
        int numSubItems = Math.max(item.count, item.innerItems.size());
        if (numSubItems > 0) {
            countButton.setText(StringUtil.format(getContext().getString
                    (StringIds.album_view_count), numSubItems));
            countButton.setTag(item);
        } else {
            countButton.setVisibility(GONE);
        }

        if (FlipboardApplication.sInstance.isTvModeOn()) {
            FeedItem2 root = item.getPrimaryItem().getTopAncestor();
            String text = null;
            // Prefers the full canonical URL, then only the host of the feedback URL, then the
            // host of the source domain URL; if none is set, the subtitle keeps its current
            // visibility and text.
            if (root.canonicalUrl != null) {
                text = root.canonicalUrl;
            } else if (root.feedbackUrl != null) {
                text = TextAndUrlUtil.getHostName(root.feedbackUrl);
            } else if (root.sourceDomainUrl != null) {
                text = TextAndUrlUtil.getHostName(root.sourceDomainUrl);
            }
            if (text != null) {
                subtitleText.setVisibility(VISIBLE);
                subtitleText.setText(text);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The view always takes the full size offered by both specs, whatever its children need.
        setMeasuredDimension(specWidth, specHeight);

        int atMost = MeasureSpec.makeMeasureSpec(specWidth, MeasureSpec.AT_MOST);
        int unspecified = MeasureSpec.makeMeasureSpec(specHeight, MeasureSpec.AT_MOST);

        if (FlipboardApplication.sInstance.isTvModeOn()) {
            iconView.measure(atMost, unspecified);
            footerView.measure(atMost, unspecified);
            countButton.measure(atMost, atMost);
        }
        // Width left for the title after the right-hand header views and four spacings. For
        // example, width 1000, spacing 10 and header views 40, 60 and 80 wide leave 1000 - 180 -
        // 40 = 820.
        int titleLimit = specWidth - spacing - iconView.getMeasuredWidth() - spacing - footerView.getMeasuredWidth() - spacing - countButton.getMeasuredWidth() - spacing;
        titleText.measure(MeasureSpec.makeMeasureSpec(titleLimit, MeasureSpec.AT_MOST), unspecified);
        if (FlipboardApplication.sInstance.isTvModeOn()) {
            subtitleText.measure(MeasureSpec.makeMeasureSpec(titleLimit, MeasureSpec.AT_MOST), unspecified);
        }
        attribution.measure(MeasureSpec.makeMeasureSpec(specWidth, MeasureSpec.EXACTLY), unspecified);

        // Height left for the image grid once the taller of the text column and the icon row, the
        // attribution and two spacings are removed.
        int availableHeight =
            specHeight
            - Math.max(titleText.getMeasuredHeight() + subtitleText.getMeasuredHeight(),
                       CommonUtil.maxOf(new int[] {iconView.getMeasuredHeight(), footerView.getMeasuredHeight(), countButton.getMeasuredHeight()}))
            - attribution.getMeasuredHeight()
            - spacing
            - spacing;

        // Orientation is judged from the grid area, not the whole view, and selects which set of
        // template blocks is used.
        boolean isPortait = specWidth < availableHeight;

        if (group == null) {
            int max = Integer.MIN_VALUE;
            for (PageLayout template : FlipboardApplication.sInstance.layouts) {
                // don't use singular templates for multiples, nor the default template
                if ((template.blocks.size() > 1 || item.innerItems.size() <= 1) && !template.isDefault) {
                    Group potentialGroup = new Group(section, template, item.innerItems, null, isPortait, specWidth, availableHeight);
                    // A strictly higher score is required, so among equal scores the first
                    // template in the list wins.
                    if (potentialGroup.score > max) {
                        max = potentialGroup.score;
                        group = potentialGroup;
                    }
                }
            }

            imageViews = new ArrayList<FLImageView>(group.items.size());
            int count = group.items.size();
            for (int i = 0; i < count; i++) {
                FLImageView imageView = (FLImageView) inflate(getContext(), LayoutRes.album_image_view, null);
                imageViews.add(imageView);
                addView(imageView);
            }
        }

        for (int i = 0; i < imageViews.size(); i++) {
            View imageView = imageViews.get(i);
            // The block at index i sizes image i, so the template for the current orientation
            // needs at least as many blocks as there are image views.
            PageEdges edges = (PageEdges) group.template.getBlocks(isPortait).get(i);

            // The four edge values are read as fractions: top and bottom scale to the block's
            // width and height, and left and right scale to its x and y offsets, as in
            // layoutImages.
            int maxWidth = (int) (edges.getTop(isPortait) * specWidth);
            int maxHeight = (int) (edges.getBottom(isPortait) * availableHeight);
            int minWidth = (int) (edges.getLeft(isPortait) * specWidth);
            int minHeight = (int) (edges.getRight(isPortait) * availableHeight);
            // Sizes are clipped so a block cannot run past the grid edge. For example, with width
            // 1000, top 0.5 and left 0.5, the width is min(500, 500) = 500, less innerSpacing
            // because left > 0.
            maxWidth = Math.min(specWidth - minWidth, maxWidth);
            maxHeight = Math.min(availableHeight - minHeight, maxHeight);
            if (edges.getLeft(isPortait) > 0) {
                maxWidth -= innerSpacing;
            }
            if (edges.getRight(isPortait) > 0) {
                maxHeight -= innerSpacing;
            }

            imageView.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
        }

        // Runs after every measure pass so images load as soon as the group exists and the page
        // offset permits.
        updateImages();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;

        int usedWidthTop = spacing;

        int usedHeightTop = spacing;

        if (FlipboardApplication.sInstance.isTvModeOn()) {
            // The title sits at the top-left and the subtitle stacks directly under it.
            // usedHeightTop ends at the bottom of the text column even when the subtitle is gone,
            // since a gone view adds its measured height, which is zero if it was never measured.
            int newHeight = usedHeightTop + titleText.getMeasuredHeight();
            titleText.layout(usedWidthTop, usedHeightTop,
                             usedWidthTop + titleText.getMeasuredWidth(), newHeight);
            newHeight += subtitleText.getMeasuredHeight();
            if (subtitleText.getVisibility() != GONE) {
                subtitleText.layout(usedWidthTop, newHeight - subtitleText.getMeasuredHeight(),
                                    usedWidthTop + subtitleText.getMeasuredWidth(), newHeight);
            }
            usedHeightTop = newHeight;

            // lay out the right items first in the header
            int usedWidthBottom = width - spacing;
            int usedHeightBottom = spacing;
            int usedHeightBottomOld = usedHeightBottom;
            usedHeightBottom +=
                CommonUtil.maxOf(new int[] {iconView.getMeasuredHeight(),
                                 footerView.getMeasuredHeight(),
                                 countButton.getMeasuredHeight()});
            // Header views are placed right to left from width - spacing: the icon rightmost, then
            // the footer, then the count button, with a spacing between each.
            for (View view : new View[] {iconView, footerView, countButton}) {
                usedWidthBottom -= view.getMeasuredWidth();
                // Shared vertical centre of the row. With spacing 10 and a tallest view of 40,
                // usedHeightBottom is 50 and the centre is 25 + 10 = 35.
                int top = usedHeightBottom / 2 + usedHeightBottomOld;
                view.layout(usedWidthBottom, top - view.getMeasuredHeight() / 2,
                            usedWidthBottom + view.getMeasuredWidth(), top + view.getMeasuredHeight() / 2);
                usedWidthBottom -= spacing;
            }
            // Whichever is taller, the text column or the icon row, becomes the bottom of the
            // header.
            usedHeightTop = Math.max(usedHeightTop, usedHeightBottom);

            // lay out the attribution view
            attribution.layout(0, usedHeightTop,
                               width, usedHeightTop + attribution.getMeasuredHeight());
            usedHeightTop += attribution.getMeasuredHeight() + spacing;

            // lay out the images
            layoutImages(usedHeightTop, width, height - usedHeightTop);
        } else {
            // lay out the attribution view from the bottom
            attribution.layout(0, b - t - attribution.getMeasuredHeight(),
                               width, b - t);

            // lay out the title text
            usedHeightTop = b - t - attribution.getMeasuredHeight() - spacing;
            titleText.layout(usedWidthTop, usedHeightTop - titleText.getMeasuredHeight(),
                             usedWidthTop + titleText.getMeasuredWidth(), usedHeightTop);

            // lay out the images
            layoutImages(0, width, (usedHeightTop - titleText.getMeasuredHeight()) - spacing);
        }
    }

    private void layoutImages(int offset, int width, int availableHeight) {
        // Orientation is recomputed from the area passed in, so the block set matches the one
        // chosen in onMeasure only when that area equals the measured grid area.
        boolean isPortait = width < availableHeight;
        for (int i = 0; i < imageViews.size(); i++) {
            View imageView = imageViews.get(i);
            PageEdges edges = (PageEdges) group.template.getBlocks(isPortait).get(i);

            // Sizes come from onMeasure; here only the position is derived. For example, left 0.5
            // on width 1000 with innerSpacing 8 starts at 508, and a block that starts at an edge
            // gets no inner gap.
            int start = (int) (edges.getLeft(isPortait) * width);
            if (edges.getLeft(isPortait) > 0) {
                start += innerSpacing;
            }

            int top = (int) (edges.getRight(isPortait) * availableHeight);
            if (edges.getRight(isPortait) > 0) {
                top += innerSpacing;
            }
            // offset shifts the grid below the header in TV mode and is zero otherwise.
            top += offset;

            imageView.layout(start, top,
                    start + imageView.getMeasuredWidth(), top + imageView.getMeasuredHeight());
        }
    }

    @Override
    public final void onToggled(boolean isLeftOffset, int offset) {
        FlipboardManager.instance.checkUiThread("AlbumItemTablet:onPageOffsetChange");
        // The stored offset is what updateImages passes to AndroidUtil.isRotationAllowed, both now
        // and on later measure passes.
        pageLeftOffset = isLeftOffset;
        pageOffset = offset;
        updateImages();
    }

    private void updateImages() {
        // Nothing happens before the first measure, because the image views do not exist until the
        // group is chosen.
        if (group != null) {
            if (AndroidUtil.isRotationAllowed(pageLeftOffset, pageOffset)) {
                if (imagesPending) {
                    imagesPending = false;
                    for (int i = 0; i < group.items.size(); i++) {
                        FeedItem2 item = group.items.get(i);
                        FLImageView imageView = imageViews.get(i);
                        // Each view is tagged with its own sub-item, not the album item.
                        imageView.setImageSource(item);
                        imageView.setTag(item);
                    }
                }
            } else {
                if (!imagesPending) {
                    imagesPending = true;
                    // Views that already hold images are replaced with freshly inflated ones
                    // instead of being cleared, and imagesPending is set again so the next
                    // permitted state reloads every image.
                    ArrayList<FLImageView> imageViewsTmp = new ArrayList<>();
                    for (FLImageView imageView : imageViews) {
                        removeView(imageView);
                        imageView = (FLImageView) inflate(getContext(), LayoutRes.album_image_view, null);
                        imageViewsTmp.add(imageView);
                        addView(imageView);
                    }
                    imageViews = imageViewsTmp;
                }
            }
        }
    }

    @Override
    public final FeedItem2 getItem() {
        return item;
    }

    public final PageLayout getGroupLayout() {
        // Null until the first onMeasure has chosen a template.
        return group != null ? group.template : null;
    }
}
