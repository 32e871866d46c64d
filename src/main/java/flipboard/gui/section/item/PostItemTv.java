/*
 * Sizes and positions a feed item's title, source line, attribution, optional label, kicker,
 * curator button and image inside a host ViewGroup that hands its work to this delegate. The host
 * must call initViews to look up and create the child views, then bind to fill them from a Section
 * and FeedItem2, then measure, and only then layoutChildren. measure picks an ImageLayout and
 * sizes every child, and layoutChildren places the children from that choice and the measured
 * sizes. Flags set in bind (hasImage, hasLabel, showCurator) and in measure (imageLayout,
 * wideLayout, curatorButton) carry state between the steps. onPageOffsetChange loads or rebuilds
 * the image view as pages move, and recycle schedules the curator hint.
 */
package flipboard.gui.section.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import flipboard.app.ColorRes;
import flipboard.app.DimenRes;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.PopupCorner;
import flipboard.gui.ScaleType;
import flipboard.gui.section.Attribution;
import flipboard.model.FeedItem2;
import flipboard.model.ImageData;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;

/** An item that displays title, source, attribution and image on tablets. */
public final class PostItemTv implements PostItemDelegate {
    private final Context context;
    /**
     * Host view: its children are looked up and added here, and its padding bounds the content
     * area in both measure and layoutChildren.
     */
    private final ViewGroup container;
    Section section;
    FeedItem2 item;
    FLImageView imageView;
    /**
     * Captured from the first image view in initViews and reapplied whenever onPageOffsetChange
     * replaces imageView with a rebuilt instance.
     */
    private ViewGroup.LayoutParams imageLayoutParams;
    private Drawable imageBackground;
    FLStaticTextView titleView;
    FLStaticTextView sourceView;
    FLLabelTextView labelView;
    View separatorView;
    View imageOverlay;
    FLLabelTextView kickerView;
    Attribution attribution;
    /**
     * Looked up during measure, choosing the inline or the standalone id by layout; stays null
     * until a measure pass runs with showCurator true, and is null if the container has no view
     * with the chosen id.
     */
    View curatorButton;

    /**
     * True while the current imageView has not been given the item's image source;
     * onPageOffsetChange flips it to false on loading and back to true after rebuilding the view.
     */
    private boolean imageAttached = true;
    /**
     * Chosen by measure and read by layoutChildren; null before the first measure, in which case
     * layoutChildren takes the non-full-bleed path and places no image.
     */
    ImageLayout imageLayout;
    /**
     * Set in bind for no-crop images; makes measure size the image with AT_MOST instead of EXACTLY
     * so it can shrink to fit.
     */
    private boolean scaleToFit;
    private boolean fullBleedEnabled;
    /**
     * Set only in measure for a full-bleed item that covers the whole screen; nothing in this
     * class sets it back to false.
     */
    private boolean wideLayout = false;

    /**
     * Both are only ever set to true, in bind: hasImage for playable items, hasLabel when such an
     * item also has an authorKey.
     */
    private boolean hasImage;
    private boolean hasLabel;
    boolean showCurator;

    /**
     * Touches no views; initViews must run before bind, because bind writes into the views it
     * looks up.
     */
    public PostItemTv(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    @Override
    public void initViews() {
        // The casts throw ClassCastException if the container's views under these ids are of other
        // types.
        titleView = (FLStaticTextView) container.findViewById(Ids.title);
        sourceView = (FLStaticTextView) container.findViewById(Ids.source);
        imageView = (FLImageView) container.findViewById(Ids.image);

        imageLayoutParams = imageView.getLayoutParams();
        imageBackground = imageView.getBackground();
        separatorView = container.findViewById(Ids.separator);
        imageOverlay = container.findViewById(Ids.image_overlay);
        kickerView = (FLLabelTextView) container.findViewById(Ids.kicker);
        labelView = (FLLabelTextView) container.findViewById(Ids.curator_label);
        // Inflated without a parent and appended as the container's last child, so it draws above
        // the views looked up here.
        attribution = (Attribution) View.inflate(context, LayoutRes.attribution, null);
        container.addView(attribution);
    }

    @Override
    public void enableFullBleed() {
        // Takes effect at the next measure, where it overrides every other layout choice.
        fullBleedEnabled = true;
    }

    @Override
    public void bind(Section section, FeedItem2 item) {
        this.item = item;
        this.section = section;

        // The title text comes from the item's cached source URL; when that is null the title is
        // made INVISIBLE, and measure then skips measuring it.
        String title = item.getCachedSourceUrl();

        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }

        // The curator button is offered only for flippable items outside the China build; the
        // value also gates the hint posted by recycle.
        showCurator = item.canFlip && !FlipboardManager.isChinaBuild;

        String sourceText = item.getDisplayUrl();
        // Falls back to the primary item's domain name; if both are null the source view is hidden
        // below.
        if (sourceText == null) {
            sourceText = item.getPrimaryItem().getDomainName();
        }
        if (sourceText != null) {
            String publisherName = item.getDisplayDomain();
            // In a single-source section the publisher name is dropped, since it would repeat on
            // every item.
            if (publisherName != null && section.isSingleSource()) {
                publisherName = null;
            }
            String sectionName = item.sectionName;
            if (sectionName != null) {
                if (publisherName == null) {
                    publisherName = sectionName;
                } else {
                    publisherName += " / " + sectionName;
                }
            }
            // With publisher "A", section "B" and source "s", the text becomes "A / B", then a
            // space, a separator character and a space, then "s"; with only a section it starts
            // with "B", and with neither the source text stands alone.
            if (publisherName != null) {
                publisherName += " " + ((char) 0x2022) + " ";
            } else {
                publisherName = "";
            }
            sourceText = publisherName + sourceText;

            sourceView.setTextLocalized(sourceText, item.mimeType);
        } else {
            sourceView.setVisibility(View.INVISIBLE);
        }

        // Only playable items keep the image; a GONE image makes measure choose NO_IMAGE unless
        // full bleed is enabled.
        if (item.isPlayable()) {
            hasImage = true;
            if (item.authorKey != null) {
                hasLabel = true;
                labelView.setText(item.authorKey.toUpperCase());
                labelView.setVisibility(View.VISIBLE);
            }
            ImageData imageData = item.getBestImage();
            if (imageData != null) {
                scaleToFit = imageData.isNoCrop();
                if (scaleToFit) {
                    imageView.setScaleMode(ScaleType.FIT);
                }
                // Passes the image's own pixel size to imageView, so its aspect ratio is known
                // before any bitmap loads.
                imageView.setImageSize(imageData.width, imageData.height);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
        attribution.bind(section, item);
    }

    @Override
    public FeedItem2 getItem() {
        return item;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public void setAvailableHeight(int height) {

    }

    @Override
    public ImageLayout getImageLayout() {
        return null;
    }

    @Override
    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both are 0 without a best image; the IMAGE_TOP branch is then skipped through the imageW
        // > 0 check.
        ImageData bestImage = item.getBestImage();
        int imageW = bestImage != null ? bestImage.width : 0;
        int imageH = bestImage != null ? bestImage.height : 0;

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The content area is the spec size minus the container's padding on each side.
        int widthAvail = widthSize - container.getPaddingLeft() - container.getPaddingRight();
        int heightAvail = heightSize - container.getPaddingTop() - container.getPaddingBottom();

        int titleMarginTop = context.getResources().getDimensionPixelSize(DimenRes.title_padding);

        // The dp values only pick the title text size; if density is not positive, the raw pixel
        // counts are used instead.
        float density = context.getResources().getDisplayMetrics().density;
        float widthDp;
        float heightDp;
        if (density > 0.0f) {
            widthDp = widthAvail / density;
            heightDp = heightAvail / density;
        } else {
            widthDp = widthAvail;
            heightDp = heightAvail;
        }

        // The layout is decided in priority order: full bleed first, then NO_IMAGE for a hidden
        // image or an empty area, then IMAGE_TOP, IMAGE_RIGHT_FULL_HEIGHT or IMAGE_RIGHT, based on
        // the image's shape.
        if (fullBleedEnabled) {
            imageLayout = ImageLayout.FULL_BLEED;
            attribution.setDarkMode(true);
        } else if (imageView.getVisibility() != View.VISIBLE) {
            imageLayout = ImageLayout.NO_IMAGE;
        } else if (widthAvail == 0 || heightAvail == 0) {
            // No image layout usable
            imageLayout = ImageLayout.NO_IMAGE;
        } else {
            float maxImageRatio = 2.0f;
            float areaRatio = (float) widthAvail / (float) heightAvail;
            int largestImageW = 0;
            int largestImageH = 0;
            ImageData bestImageData = item.getBestImage();
            if (bestImageData != null) {
                largestImageW = bestImageData.width;
                largestImageH = bestImageData.height;
            }
            if (largestImageW == 0 || largestImageH == 0) {
                // No image layout usable
                imageLayout = ImageLayout.NO_IMAGE;
            } else {
                // Example: widthAvail 1000, heightAvail 1200, image 800x400 at density 2 gives
                // imageScale 0.5, imageH2 500, extra (1200-500)/2 = 350 dp.
                float imageScale = (float) largestImageH / largestImageW;
                float imageH2 = imageScale * widthAvail;
                int extra = (int)((heightAvail - imageH2) / context.getResources().getDisplayMetrics().density);

                final int ALWAYS_USE_IHM_SHORT_ARTICLE = 240;
                // IMAGE_TOP needs more than 240 dp left under a full-width image, a landscape
                // image, and an image wider than a third of the area; the example above passes all
                // three (350 > 240, 800 > 400, 800 > 333).
                if (extra > ALWAYS_USE_IHM_SHORT_ARTICLE && largestImageW > largestImageH && largestImageW > (widthAvail / 3)) {
                    // The kicker is shown only for items already read, and takes its text from
                    // commentaryText when that is present.
                    if (item.isRead) {
                        if (item.commentaryText != null) {
                            kickerView.setText(item.commentaryText);
                        }
                        kickerView.setVisibility(View.VISIBLE);
                    }

                    imageLayout = ImageLayout.IMAGE_TOP;
                } else {
                    float imageRatio = (float) largestImageW / largestImageH;
                    // Example: area 1000x300 (areaRatio 3.33) with a square image (imageRatio 1)
                    // gives 3.33 > 2, so IMAGE_RIGHT_FULL_HEIGHT; a 600x300 image (ratio 2) gives
                    // 1.67, so IMAGE_RIGHT.
                    if (imageRatio > 0 && (areaRatio / imageRatio) > maxImageRatio) {
                        // Area is more than twice as wide as image, make it full height
                        imageOverlay.setVisibility(View.VISIBLE);
                        imageLayout = ImageLayout.IMAGE_RIGHT_FULL_HEIGHT;
                    } else {
                        imageLayout = ImageLayout.IMAGE_RIGHT;
                    }
                }
            }
        }

        // Full bleed item that covers the whole display uses the wide layout
        if (widthSize >= AndroidUtil.getScreenWidth() && heightSize >= AndroidUtil.getScreenHeight() && imageLayout == ImageLayout.FULL_BLEED) {
            // Dark mode, switched on above for full bleed, is switched off again because the wide
            // variant sets text beside the image rather than over it.
            wideLayout = true;
            attribution.setDarkMode(false);
        }

        // Uses the item's sourceUrl field, not the cached URL shown as the title, to judge text
        // length.
        int sourceUrlLength = item.sourceUrl != null ? item.sourceUrl.length() : 0;

        // Vary text size based on availability of extra room
        if (widthDp < 300 || heightDp < 271 || sourceUrlLength > 100) {
            // small size
            titleView.setSelection(0, context.getResources().getDimensionPixelSize(DimenRes.text_size_large_4));
        } else {
            // Example: 400x300 dp with a 50-character URL gets the normal size; XL needs width
            // above 500 dp, height above 271 dp and fewer than 60 characters, so a height of
            // exactly 271 dp also falls to normal.
            if (widthDp > 500 && heightDp > 271 && sourceUrlLength < 60) {
                // XL size
                titleView.setSelection(0, context.getResources().getDimensionPixelSize(DimenRes.text_size_large_2));
            } else {
                // normal size
                titleView.setSelection(0, context.getResources().getDimensionPixelSize(DimenRes.text_size_large_3));
            }
        }

        // heightRemaining tracks the vertical space still free as each child is measured and is
        // clamped at 0; a visible kicker reserves its height plus one margin.
        int heightRemaining = heightAvail;
        if (kickerView.getVisibility() == View.VISIBLE) {
            kickerView.measure(MeasureSpec.makeMeasureSpec(widthAvail, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(heightAvail, MeasureSpec.AT_MOST));
            heightRemaining = Math.max(0, heightAvail - kickerView.getMeasuredHeight() - titleMarginTop);
        }

        // Shared by every image measure below: EXACTLY fills the given box, while AT_MOST lets a
        // no-crop image keep its own proportions.
        int imageScaleModeSpec = scaleToFit ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY;

        // 1 image on top
        if (imageW > 0 && imageLayout == ImageLayout.IMAGE_TOP) {
            // The label is limited to half the remaining height and measured before the image,
            // while the image itself may use the full heightAvail; both heights plus a margin are
            // then taken from heightRemaining.
            if (hasLabel) {
                labelView.measure(MeasureSpec.makeMeasureSpec(widthAvail, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(heightRemaining / 2, MeasureSpec.AT_MOST));
                heightRemaining = Math.max(0, heightRemaining - labelView.getMeasuredHeight());
            }
            imageView.measure(MeasureSpec.makeMeasureSpec(widthAvail, imageScaleModeSpec), MeasureSpec.makeMeasureSpec(heightAvail, MeasureSpec.AT_MOST));
            heightRemaining = Math.max(0, heightRemaining - imageView.getMeasuredHeight() - titleMarginTop);
        }

        // 2 image on right half, full height
        int widthRemaining;
        if (imageLayout == ImageLayout.IMAGE_RIGHT_FULL_HEIGHT) {
            if (hasLabel) {
                labelView.measure(MeasureSpec.makeMeasureSpec(widthAvail, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(heightRemaining / 2, MeasureSpec.AT_MOST));
            }
            // The image is capped at half the width and is exactly the area height minus the
            // label's measured height; the overlay is then sized to the image, and the label is
            // measured again to the image's width at its fixed height.
            imageView.measure(MeasureSpec.makeMeasureSpec(widthAvail / 2, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(heightAvail - labelView.getMeasuredHeight(), MeasureSpec.EXACTLY));
            imageOverlay.measure(MeasureSpec.makeMeasureSpec(imageView.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(imageView.getMeasuredHeight(), MeasureSpec.EXACTLY));
            if (hasLabel) {
                labelView.measure(MeasureSpec.makeMeasureSpec(imageView.getMeasuredWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(labelView.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
            // Example: widthAvail 1000, image measured 500 wide, margin 16, so 484 px is left for
            // text.
            widthRemaining = widthAvail - (imageView.getMeasuredWidth() + titleMarginTop);
        } else {
            widthRemaining = widthAvail;
        }

        if (wideLayout) {
            // The wide layout always gives the text column half the width, whatever was computed
            // above.
            widthRemaining = widthAvail / 2;
        }

        int attributionWidth = widthRemaining;
        if (showCurator) {
            // The inline button is used for the wide layout and for every layout except FULL_BLEED
            // and IMAGE_RIGHT_FULL_HEIGHT; the button's width is taken from the text width, and in
            // FULL_BLEED from the attribution width as well.
            if (wideLayout || (imageLayout != ImageLayout.FULL_BLEED && imageLayout != ImageLayout.IMAGE_RIGHT_FULL_HEIGHT)) {
                curatorButton = container.findViewById(Ids.curator_button_inline);
            } else {
                curatorButton = container.findViewById(Ids.curator_button);
            }

            if (curatorButton != null) {
                curatorButton.measure(MeasureSpec.makeMeasureSpec(widthRemaining, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(heightRemaining, MeasureSpec.AT_MOST));
                widthRemaining -= curatorButton.getMeasuredWidth();
                if (imageLayout == ImageLayout.FULL_BLEED) {
                    attributionWidth = widthRemaining;
                }
            }
        }

        if (imageLayout == ImageLayout.FULL_BLEED) {
            // Example: a 1000 px high spec caps the image at 800 px; in the narrow case, the
            // label's height plus one margin comes out of that cap.
            int maxFullBleedHeight = MeasureSpec.getSize(heightMeasureSpec) * 4 / 5;
            int heightAmount = 0;

            if (hasLabel) {
                if (wideLayout) {
                    // In the wide layout the label sits in the right half below the image, so it
                    // is limited to half the width minus a margin and does not reduce the image
                    // height.
                    int labelWidth = widthAvail / 2 - titleMarginTop;
                    labelView.measure(MeasureSpec.makeMeasureSpec(labelWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(maxFullBleedHeight, MeasureSpec.AT_MOST));
                } else {
                    labelView.measure(MeasureSpec.makeMeasureSpec(widthAvail, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(maxFullBleedHeight, MeasureSpec.AT_MOST));
                    heightAmount += labelView.getMeasuredHeight() + titleMarginTop;
                }
            }

            // The image spans the full spec width, padding included, because layoutChildren places
            // it at 0,0.
            imageView.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(maxFullBleedHeight - heightAmount, MeasureSpec.AT_MOST));
            int heightUsed = imageView.getMeasuredHeight() + heightAmount;

            if (wideLayout) {
                // Wide: the text goes below the image, so it gets the height left under it;
                // narrow: the text overlays the image and may use the image's height minus top
                // padding and one margin.
                heightRemaining = heightSize - heightUsed;
            } else {
                // Title and attribution sit over the lower part of the image
                heightRemaining = Math.max(0, heightUsed - container.getPaddingTop() - titleMarginTop);
            }

            if (attribution.getVisibility() == View.VISIBLE) {
                attribution.measure(MeasureSpec.makeMeasureSpec(attributionWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightRemaining, MeasureSpec.AT_MOST));
                heightRemaining = Math.max(0, heightRemaining - attribution.getMeasuredHeight());
            }

            if (titleView.getVisibility() == View.VISIBLE) {
                titleView.measure(MeasureSpec.makeMeasureSpec(widthRemaining, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(heightRemaining, MeasureSpec.AT_MOST));
                heightRemaining = Math.max(0, heightRemaining - titleView.getMeasuredHeight());
            }
            if (!wideLayout) {
                // Example: attribution 60, title 100 and margin 16 give a 60 + 100 + 96 = 256 px
                // separator, which layoutChildren aligns to the image's bottom edge.
                int dividerHeight = attribution.getMeasuredHeight() + titleView.getMeasuredHeight() + titleMarginTop * 6;
                separatorView.measure(MeasureSpec.makeMeasureSpec(imageView.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(dividerHeight, MeasureSpec.EXACTLY));
            }
            // Resets the remaining height to the space below the image, which is where the source
            // line is placed.
            heightRemaining = MeasureSpec.getSize(heightMeasureSpec) - heightUsed - titleMarginTop;
        } else {
            // attribution
            if (attribution != null && attribution.getVisibility() != View.GONE) {
                // The attribution is measured before the title, both within the text width left
                // after any full-height image and curator button.
                attribution.measure(MeasureSpec.makeMeasureSpec(attributionWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightRemaining, MeasureSpec.AT_MOST));
                heightRemaining = Math.max(0, heightRemaining - attribution.getMeasuredHeight());
            }

            // title
            if (titleView.getVisibility() == View.VISIBLE) {
                titleView.measure(MeasureSpec.makeMeasureSpec(widthRemaining, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(heightRemaining, MeasureSpec.AT_MOST));
                heightRemaining = Math.max(0, heightRemaining - titleView.getMeasuredHeight());
            }
        }

        // One margin is kept between the text block and whatever follows.
        heightRemaining = Math.max(0, heightRemaining - titleMarginTop);

        if (imageLayout == ImageLayout.IMAGE_RIGHT) {
            // 3 image on right
            int remainingWidth = widthAvail / 2;
            // The image gets half the width at its own aspect ratio; imageW and imageH are nonzero
            // here because IMAGE_RIGHT is chosen only when both sizes of the best image are
            // nonzero. Example: widthAvail 800 and a 600x400 image give remainingWidth 400 and
            // scaledH 266.
            int scaledH = remainingWidth * imageH / imageW;
            if (scaledH > heightRemaining) {
                // Too tall for the remaining height, fit the image to it
                imageW = heightRemaining * imageW / imageH;
                if (imageW > 120) {
                    int labelHeight = 0;
                    if (hasLabel) {
                        labelView.measure(MeasureSpec.makeMeasureSpec(imageW, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(heightRemaining, MeasureSpec.AT_MOST));
                        labelHeight = labelView.getMeasuredHeight();
                    }
                    // The label's height comes out of the image's height, so image and label
                    // together fit the remaining height.
                    imageView.measure(MeasureSpec.makeMeasureSpec(imageW, imageScaleModeSpec), MeasureSpec.makeMeasureSpec(heightRemaining - labelHeight, imageScaleModeSpec));
                }
                else {
                    imageView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
                }
            } else {
                if (hasLabel) {
                    labelView.measure(MeasureSpec.makeMeasureSpec(remainingWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(scaledH, MeasureSpec.AT_MOST));
                }
                // Without a label the image takes all of scaledH; with one, the label's height is
                // taken from it, and the label is then measured again to the image's actual width.
                int imageHeightWithoutCaption = hasLabel ? scaledH - labelView.getMeasuredHeight() : scaledH;
                imageView.measure(MeasureSpec.makeMeasureSpec(remainingWidth, imageScaleModeSpec), MeasureSpec.makeMeasureSpec(imageHeightWithoutCaption, imageScaleModeSpec));
                if (hasLabel) {
                    labelView.measure(MeasureSpec.makeMeasureSpec(imageView.getMeasuredWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(scaledH, MeasureSpec.AT_MOST));
                }
            }
            if (sourceView.getVisibility() == View.VISIBLE) {
                // The source text wraps around the image column, whose top-right block reaches
                // from sourceLeft (the image's left edge minus a margin) down to sourceTop (below
                // image, label and one margin).
                int sourceLeft = widthAvail - imageView.getMeasuredWidth() - titleMarginTop;
                int sourceTop = hasLabel ? imageView.getMeasuredHeight() + titleMarginTop + labelView.getMeasuredHeight() : imageView.getMeasuredHeight() + titleMarginTop;
                sourceView.setWrapBounds(PopupCorner.TOP_RIGHT, sourceLeft, sourceTop);
                sourceView.measure(MeasureSpec.makeMeasureSpec(widthAvail, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(heightRemaining, MeasureSpec.AT_MOST));
                heightRemaining = Math.max(0, heightRemaining - sourceView.getMeasuredHeight());
            }
        }
        else {
            if (imageLayout == ImageLayout.IMAGE_RIGHT_FULL_HEIGHT) {
                // The source line is narrowed past a full-height image; in the wide layout it also
                // loses the label's height and half the image width plus a margin.
                widthAvail -= imageView.getMeasuredWidth() + titleMarginTop;
            } else if (wideLayout) {
                heightRemaining = hasLabel ? heightRemaining - labelView.getMeasuredHeight() : heightRemaining;
                widthAvail -= imageView.getMeasuredWidth() / 2 + titleMarginTop;
            }
            if (sourceView.getVisibility() == View.VISIBLE) {
                sourceView.measure(MeasureSpec.makeMeasureSpec(widthAvail, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(heightRemaining, MeasureSpec.AT_MOST));
            }
        }
    }

    @Override
    public void layoutChildren(int l, int t, int r, int b) {
        // All positions are relative to the container; titleTop works as a cursor that moves down
        // (or, for full bleed, up) as each child is placed.
        int w = r - l;
        int h;
        int bottom;

        int titlePadding = context.getResources().getDimensionPixelSize(DimenRes.title_padding);
        int titleLeft = container.getPaddingLeft();
        int titleTop = container.getPaddingTop();


        if (kickerView.getVisibility() == View.VISIBLE) {
            // The kicker is shifted left by titlePadding from the content edge.
            kickerView.layout(titleLeft - titlePadding, titleTop, titleLeft - titlePadding + kickerView.getMeasuredWidth(), titleTop + kickerView.getMeasuredHeight());
            titleTop += kickerView.getMeasuredHeight() + titlePadding;
        }

        // image top
        if (imageLayout == ImageLayout.IMAGE_TOP) {
            imageView.layout(titleLeft, titleTop, titleLeft + imageView.getMeasuredWidth(), titleTop + imageView.getMeasuredHeight());
            titleTop += imageView.getMeasuredHeight();

            if (hasLabel) {
                // The label is right-aligned under the image; its right edge works out to the
                // image's right edge.
                labelView.layout(titleLeft + imageView.getMeasuredWidth() - labelView.getMeasuredWidth(), titleTop, titleLeft + imageView.getMeasuredWidth() - labelView.getMeasuredWidth() + labelView.getMeasuredWidth(), titleTop + labelView.getMeasuredHeight());
                titleTop += labelView.getMeasuredHeight();
            }
            titleTop += titlePadding;
        }

        // The full-bleed image ignores padding and starts at the container's corner; the text is
        // then stacked upward from titleTop.
        if (imageLayout == ImageLayout.FULL_BLEED) {
            imageView.layout(0, 0, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
            // Wide: titleTop = image + title + attribution heights, so the title lands just below
            // the image and the attribution below the title. Narrow: titleTop moves to padding
            // above the separator's bottom, so attribution, label and title overlay the lower part
            // of the image.
            titleTop = imageView.getMeasuredHeight() + titleView.getMeasuredHeight() + attribution.getMeasuredHeight();
            if (!wideLayout) {
                int dividerH = imageView.getMeasuredHeight();
                int dividerHeight = separatorView.getMeasuredHeight();
                separatorView.setVisibility(View.VISIBLE);
                separatorView.layout(0, dividerH - dividerHeight, imageView.getMeasuredWidth(), dividerH);
                titleTop = dividerH - titlePadding;
            }
            if (showCurator && curatorButton != null) {
                // Right-aligned at the padding, level with the title's top. In the wide layout,
                // example w 1000, right padding 20, button 100, titlePadding 16: curatorLeft 880
                // becomes 880 - (440 + 20 + 16) = 404, at the attribution's top.
                int curatorLeft = w - container.getPaddingRight() - curatorButton.getMeasuredWidth();
                int curatorTop = titleTop - titleView.getMeasuredHeight();
                if (wideLayout) {
                    curatorLeft -= curatorLeft / 2 + container.getPaddingRight() + titlePadding;
                    curatorTop = titleTop - attribution.getMeasuredHeight();
                }
                curatorButton.layout(curatorLeft, curatorTop, curatorLeft + curatorButton.getMeasuredWidth(), curatorTop + curatorButton.getMeasuredHeight());
            }
            int attributionY = titleTop - attribution.getMeasuredHeight();
            attribution.layout(titleLeft, attributionY, titleLeft + attribution.getMeasuredWidth(), attributionY + attribution.getMeasuredHeight());
            titleTop = attributionY;

            if (hasLabel) {
                // Right-aligned to the image minus titlePadding; in the wide layout it goes below
                // the image and no further left than the image's midpoint, and only the narrow
                // layout moves the title up past it.
                int labelLeft = imageView.getMeasuredWidth() - labelView.getMeasuredWidth() - titlePadding;
                int labelTop = titleTop;
                if (wideLayout) {
                    labelLeft = Math.max(imageView.getMeasuredWidth() / 2, labelLeft);
                    labelTop = imageView.getMeasuredHeight() + titlePadding;
                }
                labelView.layout(labelLeft, labelTop, labelLeft + labelView.getMeasuredWidth(), labelTop + labelView.getMeasuredHeight());
                if (!wideLayout) {
                    titleTop -= labelView.getMeasuredHeight();
                }
            }
            if (titleView.getVisibility() == View.VISIBLE) {
                titleTop -= titleView.getMeasuredHeight();
                titleView.layout(titleLeft, titleTop, titleLeft + titleView.getMeasuredWidth(), titleTop + titleView.getMeasuredHeight());
                if (wideLayout) {
                    // The title colour is set each layout pass, because wide text sits on the
                    // background while narrow text sits over the image.
                    titleView.setTextColor(container.getResources().getColor(ColorRes.title_wide));
                } else {
                    titleView.setTextColor(container.getResources().getColor(ColorRes.title_overlay));
                }
            }
            // The source line hangs below the image rather than below the text.
            bottom = imageView.getMeasuredHeight();
        } else {
            if (showCurator && curatorButton != null) {
                // Beside a full-height image the button is inset by titlePadding from the right
                // and the top; otherwise it is flush with the padding at the current titleTop.
                if (imageLayout == ImageLayout.IMAGE_RIGHT_FULL_HEIGHT) {
                    int curatorRight = w - container.getPaddingRight() - titlePadding;
                    int curatorTop = titleTop + titlePadding;
                    curatorButton.layout(curatorRight - curatorButton.getMeasuredWidth(), curatorTop, curatorRight, curatorTop + curatorButton.getMeasuredHeight());
                }
                else {
                    int curatorRight = w - container.getPaddingRight() - curatorButton.getMeasuredWidth();
                    curatorButton.layout(curatorRight, titleTop, curatorRight + curatorButton.getMeasuredWidth(), titleTop + curatorButton.getMeasuredHeight());
                }
            }

            if (titleView.getVisibility() == View.VISIBLE) {
                titleView.layout(titleLeft, titleTop, titleLeft + titleView.getMeasuredWidth(), titleTop  + titleView.getMeasuredHeight());
                titleTop += titleView.getMeasuredHeight();
            }
            // The attribution goes directly under the title (or at the top if the title is
            // hidden), and its bottom sets where the image or source line starts.
            attribution.layout(titleLeft, titleTop, titleLeft + attribution.getMeasuredWidth(), titleTop  + attribution.getMeasuredHeight());
            bottom = titleTop + attribution.getMeasuredHeight();
            separatorView.setVisibility(View.INVISIBLE);
        }

        // image right
        h = bottom + titlePadding;
        // The image sits below the text block, right-aligned to the padding, with the label
        // right-aligned directly beneath it.
        if (imageLayout == ImageLayout.IMAGE_RIGHT) {
            int l2 = w - container.getPaddingRight() - imageView.getMeasuredWidth();
            imageView.layout(l2, h, l2 + imageView.getMeasuredWidth(), h + imageView.getMeasuredHeight());
            l2 = l2 + imageView.getMeasuredWidth() - labelView.getMeasuredWidth();
            labelView.layout(l2, h + imageView.getMeasuredHeight(), l2 + labelView.getMeasuredWidth(), h + imageView.getMeasuredHeight() + labelView.getMeasuredHeight());
        } else if (imageLayout == ImageLayout.IMAGE_RIGHT_FULL_HEIGHT) {
            // The full-height image, its overlay (same bounds) and the label below it are anchored
            // to the top padding, independent of the text cursor.
            int t2 = container.getPaddingTop();
            int r2 = w - container.getPaddingRight();
            int b2 = t2 + imageView.getMeasuredHeight();
            imageView.layout(r2 - imageView.getMeasuredWidth(), t2, r2, b2);
            imageOverlay.layout(r2 - imageView.getMeasuredWidth(), t2, r2, b2);
            labelView.layout(r2 - labelView.getMeasuredWidth(), b2, r2, b2 + labelView.getMeasuredHeight());
        }

        // bottom hanging items
        if (sourceView.getVisibility() == View.VISIBLE) {
            // In the wide full-bleed layout the source line moves to the right half and, with a
            // label, below the label plus padding.
            if (wideLayout && imageLayout == ImageLayout.FULL_BLEED) {
                titleLeft += w / 2;
                if (hasLabel) {
                    h += labelView.getMeasuredHeight() + titlePadding;
                }
            }
            sourceView.layout(titleLeft, h, titleLeft + sourceView.getMeasuredWidth(), h + sourceView.getMeasuredHeight());
            h += sourceView.getMeasuredHeight();
        }
    }

    @Override
    public void onPageOffsetChange(boolean transitioning, int targetPage) {
        // Must run on the UI thread, since it may detach and attach views.
        FlipboardManager.instance.checkUiThread("PostItemTablet:onPageOffsetChange");

        if (hasImage) {
            // While rotation is allowed the image source is loaded once; otherwise a loaded image
            // view is replaced by a fresh FLImageView built from the old one.
            if (AndroidUtil.isRotationAllowed(transitioning, targetPage)) {
                if (imageAttached) {
                    imageAttached = false;
                    imageView.setImageSource(item);
                }
            } else {
                if (!imageAttached) {
                    imageAttached = true;
                    container.removeView(imageView);
                    imageView = new FLImageView(context, imageView);
                    imageView.setBackgroundDrawable(imageBackground);
                    // Reinserted at index 0 so it draws beneath the text and the other children,
                    // with the background and layout params saved in initViews.
                    container.addView(imageView, 0, imageLayoutParams);
                }
            }
        }
    }

    @Override
    public void recycle() {
        // The hint is posted 500 ms later and checks showCurator and curatorButton when it runs,
        // not when it is posted.
        FlipboardManager.instance.postDelayed(500L, new CuratorHintRunnable(this));
    }
}
