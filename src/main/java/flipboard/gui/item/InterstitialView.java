/*
 * Lays out an interstitial page for one feed item: a section title, divider and caption stacked at
 * the top, a body line, divider and attribution stacked at the bottom, and an image whose position
 * and height depend on an ImageLayout mode. onFinishInflate finds the child views and loads the
 * colors. applyLayoutMode picks the mode from the item's best image and recolors the children for
 * it, and bind fills in text and image. setCaption must run before bind, because bind copies the
 * stored caption into the caption view. onMeasure and onLayout both read the current mode.
 */
package flipboard.gui.item;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.FlipboardApplication;
import flipboard.app.ColorRes;
import flipboard.app.Ids;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextView;
import flipboard.gui.ScaleType;
import flipboard.gui.section.AttributionSimple;
import flipboard.model.FeedItem2;
import flipboard.model.ImageData;
import flipboard.service.Section;

public class InterstitialView extends ViewGroup implements Bindable {
    /**
     * Starts as FULL_BLEED; together with layoutApplied being false, isFullBleed reports true
     * until a mode has actually been applied.
     */
    private ImageLayout layoutMode = ImageLayout.FULL_BLEED;
    private FLImageView imageView;
    private View dividerTop;
    private AttributionSimple attribution;
    private View dividerBottom;
    private int backgroundColor;
    private int textColor;
    private int fullBleedTextColor;
    private int accentColor;
    private int fullBleedDividerColor;
    private int dividerColor;
    /**
     * False until applyLayoutMode first recolors the children, so the first call always applies
     * colors, even when the chosen mode equals the default FULL_BLEED.
     */
    private boolean layoutApplied = false;
    private FLTextView titleView;
    private FLTextView sourceView;
    private FLTextView bodyView;
    /**
     * Held until bind, which writes it into the caption view.
     */
    private String caption;
    private FeedItem2 item;

    public InterstitialView(Context context) {
        super(context);
    }

    public InterstitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterstitialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // The casts require the inflated layout to hold views of these types under these ids.
        imageView = (FLImageView) findViewById(Ids.image);
        dividerTop = findViewById(Ids.divider_top);
        titleView = (FLTextView) findViewById(Ids.section_title);
        sourceView = (FLTextView) findViewById(Ids.caption);
        bodyView = (FLTextView) findViewById(Ids.body);
        dividerBottom = findViewById(Ids.divider_bottom);
        attribution = (AttributionSimple) findViewById(Ids.attribution);

        // Colors are read once here and reused by every applyLayoutMode call, so inflation must
        // finish before a mode is applied.
        Resources res = getResources();
        accentColor = res.getColor(ColorRes.interstitial_accent);
        backgroundColor = res.getColor(ColorRes.interstitial_background);
        textColor = res.getColor(ColorRes.interstitial_text);
        fullBleedTextColor = res.getColor(ColorRes.interstitial_text_full_bleed);
        fullBleedDividerColor = res.getColor(ColorRes.interstitial_divider_full_bleed);
        dividerColor = res.getColor(ColorRes.interstitial_text);
    }

    public final void applyLayoutMode(FeedItem2 item) {
        // Items that are not playable or have no best image keep the current mode and colors.
        if (item.isPlayable()) {
            ImageData im = item.getBestImage();
            if (im != null) {
                ImageLayout mode;
                // Wide images go in the middle, tall ones fill the page, the rest sit at the
                // bottom: on a 1280-pixel-high screen the height cutoff is 960, so an image with
                // aspect ratio 1.2 and height 1000 gets FULL_BLEED and one of height 800 gets
                // IMAGE_BOTTOM, while any ratio of 1.6 or more gets IMAGE_MIDDLE.
                if (im.getAspectRatio() >= 1.6F) {
                    mode = ImageLayout.IMAGE_MIDDLE;
                } else if (im.height >= 0.75 * FlipboardApplication.sInstance.getScreenHeight()) {
                    mode = ImageLayout.FULL_BLEED;
                } else {
                    mode = ImageLayout.IMAGE_BOTTOM;
                }

                // Recolors only when the mode changes or on the first call, so repeated calls with
                // the same mode do no work.
                if (layoutMode != mode || !layoutApplied) {
                    layoutMode = mode;
                    // Flags the view as not drawing itself in FULL_BLEED mode and as drawing
                    // itself in the other two modes.
                    setWillNotDraw(mode == ImageLayout.FULL_BLEED);
                    setBackgroundColor(backgroundColor);
                    layoutApplied = true;

                    // Title, caption and top divider use the full-bleed colors only in FULL_BLEED
                    // mode.
                    boolean fullBleed = mode == ImageLayout.FULL_BLEED;
                    int titleTextColor = fullBleed ? fullBleedTextColor : textColor;
                    titleView.setTextColor(titleTextColor);

                    dividerTop.setBackgroundColor(fullBleed ? fullBleedDividerColor : dividerColor);
                    sourceView.setTextColor(titleTextColor);

                    // This flag is true for both FULL_BLEED and IMAGE_BOTTOM, so the body and
                    // bottom divider use the full-bleed colors in every mode except IMAGE_MIDDLE,
                    // and the attribution receives true only in IMAGE_MIDDLE.
                    boolean imageBottomTextColor = mode != ImageLayout.IMAGE_MIDDLE;
                    bodyView.setTextColor(imageBottomTextColor ? fullBleedTextColor : textColor);
                    dividerBottom.setBackgroundColor(imageBottomTextColor ? fullBleedDividerColor : dividerColor);

                    attribution.updateColors(!imageBottomTextColor);
                }
            }
        }
    }

    public final boolean isFullBleed() {
        return layoutMode == ImageLayout.FULL_BLEED || !layoutApplied;
    }

    public final void setCaption(String caption) {
        this.caption = caption;
    }

    @Override
    public final void bind(Section section, FeedItem2 item) {
        this.item = item;
        if (item.isPlayable()) {
            ImageData im = item.getBestImage();
            if (im != null) {
                // A "nocrop" option switches the image to FIT scaling; without it the image view
                // keeps its current scale mode.
                if (im.options != null && im.options.contains("nocrop")) {
                    imageView.setScaleMode(ScaleType.FIT);
                }
                imageView.setImageSize(im.width, im.height);
                imageView.setImageSource(item);
            }
        } else {
            // Non-playable items hide the image, so measureChild skips it; onLayout still calls
            // layout on it.
            imageView.setVisibility(GONE);
        }

        titleView.setText(section.getDisplayTitle(getContext()));
        sourceView.setText(caption);

        // The cached source URL becomes the body text; when it is null or empty, the body and
        // bottom divider are hidden, so the bottom stack holds only the attribution.
        String body = item.getCachedSourceUrl();
        if (body != null && body.length() > 0) {
            bodyView.setText(body);
        } else {
            bodyView.setVisibility(GONE);
            dividerBottom.setVisibility(GONE);
        }

        attribution.bind(section, item);
    }

    @Override
    public final FeedItem2 getItem() {
        return item;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The view takes the size the parent offers, or its suggested minimum when the spec is
        // unspecified; the children are then fitted inside that size.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));

        // Heights of the views stacked above and below the image
        int topHeight = 0;
        // Each child's height spec is reduced by the height already used, passed as yOffset, so
        // later children get less room. Caption and title form the top stack and attribution and
        // body the bottom stack, then the two dividers get whatever remains.
        topHeight += measureChild(sourceView, widthMeasureSpec, heightMeasureSpec, topHeight, false);
        topHeight += measureChild(titleView, widthMeasureSpec, heightMeasureSpec, topHeight, false);
        int bottomHeight = 0;
        bottomHeight += measureChild(attribution, widthMeasureSpec, heightMeasureSpec, topHeight + bottomHeight, false);
        bottomHeight += measureChild(bodyView, widthMeasureSpec, heightMeasureSpec, topHeight + bottomHeight, false);
        topHeight += measureChild(dividerTop, widthMeasureSpec, heightMeasureSpec, topHeight + bottomHeight, false);
        bottomHeight += measureChild(dividerBottom, widthMeasureSpec, heightMeasureSpec, topHeight + bottomHeight, false);

        int imageTop;
        // The image's offset decides how tall it may be: with a top stack of 120 and a bottom
        // stack of 80, IMAGE_MIDDLE leaves the height minus 200, IMAGE_BOTTOM the height minus
        // 120, and FULL_BLEED the full height, shared with the text stacks.
        switch (layoutMode) {
            case IMAGE_MIDDLE:
                imageTop = topHeight + bottomHeight;
                break;

            case IMAGE_BOTTOM:
                imageTop = topHeight;
                break;

            default:
                imageTop = 0;
        }

        // Padding and margins are ignored for the image, so its width spec is the full width
        // offered.
        measureChild(imageView, widthMeasureSpec, heightMeasureSpec, imageTop, true);
    }

    /**
     * Returns the height the child takes up including its vertical margins, or 0 for a GONE child,
     * which is then left unmeasured. With ignoreParentPadding set, neither the parent's padding
     * nor the child's margins are subtracted from the specs.
     */
    private int measureChild(View child, int widthMeasureSpec, int heightMeasureSpec, int yOffset, boolean ignoreParentPadding) {
        if (child.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int horizontalChildPadding = ignoreParentPadding ? 0 : getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin;
            int verticalChildPadding = ignoreParentPadding ? 0 : getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin;
            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, horizontalChildPadding, lp.width);
            int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, verticalChildPadding + yOffset, lp.height);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            return lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
        }

        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int parentLeft = getPaddingLeft();
        // parentRight and parentBottom are in this view's own coordinates, that is, its width and
        // height.
        final int parentRight = r - l;
        final int parentBottom = b - t;
        final int contentWidth = parentRight - parentLeft - getPaddingRight();

        // The top stack is placed in a different order than it was measured: title, top divider,
        // then caption, each one centered horizontally.
        int y = getPaddingTop();
        y = layoutCenteredBelow(titleView, contentWidth, parentLeft, y);
        y = layoutCenteredBelow(dividerTop, contentWidth, parentLeft, y);
        y = layoutCenteredBelow(sourceView, contentWidth, parentLeft, y);

        // The bottom stack grows upward from the bottom padding: body lowest, then the bottom
        // divider, then the attribution above it.
        int bottom = parentBottom - getPaddingBottom();
        bottom = layoutAboveBottom(bodyView, contentWidth, parentLeft, bottom, false);
        bottom = layoutAboveBottom(dividerBottom, contentWidth, parentLeft, bottom, true);
        layoutAboveBottom(attribution, contentWidth, parentLeft, bottom, false);

        int imageTop;
        // IMAGE_MIDDLE and IMAGE_BOTTOM both start the image just below the caption and differ
        // only in measured height; in every mode the image spans from x 0 to the full width,
        // ignoring padding.
        if (layoutMode == ImageLayout.FULL_BLEED) {
            imageTop = 0;
        } else {
            imageTop = y;
        }

        imageView.layout(0, imageTop, parentRight, imageTop + imageView.getMeasuredHeight());
    }

    /**
     * Centers the child in availableWidth and places it below offsetY plus its top margin,
     * returning the y just past its bottom margin; a GONE child returns offsetY unchanged. With
     * availableWidth 600, a child width of 200 and offsetX 16, left is 216. Horizontal margins are
     * not used.
     */
    private static int layoutCenteredBelow(View child, int availableWidth, int offsetX, int offsetY) {
        if (child.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int left = ((availableWidth - childWidth) / 2) + offsetX;
            int top = offsetY + lp.topMargin;
            int childHeight = child.getMeasuredHeight();
            int childOffsetY = top + childHeight + lp.bottomMargin;
            child.layout(left, top, left + childWidth, top + childHeight);

            return childOffsetY;
        } else {
            return offsetY;
        }
    }

    /**
     * Places the child so its bottom edge sits bottomMargin above offsetY and returns the y just
     * above its top margin for the next child up. With offsetY 1000, bottomMargin 8, height 50 and
     * topMargin 4, the child spans 942 to 992 and 938 is returned. When fillWidth is true the
     * child is centered in availableWidth; otherwise it sits at its left margin.
     */
    private static int layoutAboveBottom(View child, int availableWidth, int offsetX, int offsetY, boolean fillWidth) {
        if (child.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int top = offsetY - lp.bottomMargin - child.getMeasuredHeight();
            int left = offsetX + (fillWidth ? ((availableWidth - child.getMeasuredWidth()) / 2) : lp.leftMargin);
            child.layout(left, top, left + child.getMeasuredWidth(), offsetY - lp.bottomMargin);

            return top - lp.topMargin;
        } else {
            return offsetY;
        }
    }

}
