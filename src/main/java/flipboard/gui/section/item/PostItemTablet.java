/*
 * Binds one feed item into a container's title, caption, image, label and two attribution views,
 * and measures and places those children itself. bind fills in text, the label and the image's
 * pixel size. measure picks an attribution variant by height, takes an ImageLayout from
 * chooseLayout unless setLayout fixed one, and sizes each child for that layout. layoutChildren
 * then places the children from their measured sizes and the same layout field, so it depends on a
 * prior measure. cachedImageWidth carries the image width from one measure pass into the next, and
 * onPageOffsetChange loads or swaps the image view as the page moves.
 */
package flipboard.gui.section.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import flipboard.activities.FlipboardActivity;
import flipboard.app.ColorRes;
import flipboard.app.DimenRes;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.PopupCorner;
import flipboard.gui.ScaleType;
import flipboard.gui.section.Attribution;
import flipboard.gui.section.AttributionPhone;
import flipboard.gui.section.AttributionSmall;
import flipboard.model.FeedItem2;
import flipboard.model.ImageData;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;

/**
 * Shows an item with a post-like layout, including visible description, attribution, etc. Designed for tablets.
 */
public final class PostItemTablet implements PostItemDelegate {

    /**
     * Cast from the constructor's context, so any other Context type fails there with a
     * ClassCastException; supplies resources and inflation, and is handed to the click listener.
     */
    final FlipboardActivity activity;

    /**
     * Set by bind and read by measure and the click listener; measure dereferences it, so bind has
     * to run first.
     */
    FeedItem2 item;

    Section section;

    FLStaticTextView title;

    FLStaticTextView caption;

    /**
     * Only one of the two attribution views is visible after measure; which one depends on the
     * container's height in dp.
     */
    Attribution attributionPhone;

    Attribution attributionSmall;

    FLImageView image;

    FLLabelTextView label;

    /**
     * Written by measure through chooseLayout, or by setLayout; clearLayout sets it to null until
     * the next measure.
     */
    ImageLayout layout;

    private final ViewGroup container;

    /**
     * Set only by enableFullBleed and passed to chooseLayout as its full flag, which makes that
     * call return FULL_BLEED.
     */
    private boolean paused;

    /**
     * Starts true; onPageOffsetChange sets it false once it has given the image a source, and true
     * again once it has replaced the image view, so each switch happens only once per change of
     * state.
     */
    private boolean imageAttached = true;

    /**
     * Background and layout params are captured in initViews so that a replacement image view can
     * be given the same ones.
     */
    private Drawable imageBackground;

    private ViewGroup.LayoutParams imageLayoutParams;

    /**
     * True only after bind has seen a playable item; onPageOffsetChange does nothing while it is
     * false.
     */
    private boolean hasImage;

    /**
     * True when a playable item has an authorKey; measure and layoutChildren then leave room for
     * the label beside the image.
     */
    private boolean hasLabel;

    /**
     * While true, measure keeps the layout given to setLayout instead of calling chooseLayout.
     */
    private boolean layoutOverridden;

    private boolean reserved = false;

    /**
     * Zero means not yet known. Once non-zero, the IMAGE_RIGHT and IMAGE_RIGHT_FULL_HEIGHT
     * branches of measure use it as the image width instead of deriving one, and they store the
     * measured width back into it.
     */
    private int cachedImageWidth = 0;

    View scrim;

    View imageOverlay;

    /**
     * Touches no views; initViews has to run before bind or measure, because they use the views it
     * looks up.
     */
    public PostItemTablet(Context context, ViewGroup container) {
        activity = (FlipboardActivity) context;
        this.container = container;
    }

    /**
     * Looks up the container's children by id and appends both attribution views, inflated with no
     * parent, to the end of the container.
     */
    @Override
    public final void initViews() {
        title = (FLStaticTextView) container.findViewById(Ids.title);
        caption = (FLStaticTextView) container.findViewById(Ids.caption);
        image = (FLImageView) container.findViewById(Ids.image);
        // Captured from the original image view before onPageOffsetChange can swap it out.
        imageLayoutParams = image.getLayoutParams();
        imageBackground = image.getBackground();
        scrim = container.findViewById(Ids.scrim);
        imageOverlay = container.findViewById(Ids.image_overlay);
        label = (FLLabelTextView) container.findViewById(Ids.label);

        attributionPhone = (AttributionPhone) View.inflate(activity, LayoutRes.attribution_phone, null);
        attributionSmall = (AttributionSmall) View.inflate(activity, LayoutRes.attribution_small, null);
        container.addView(attributionPhone);
        container.addView(attributionSmall);
    }

    @Override
    public final void enableFullBleed() {
        paused = true;
    }

    /**
     * Shows the cached source URL as the title and the display URL as the caption, falling back to
     * the primary item's subtitle2. Each missing value only sets its view to GONE; nothing here
     * makes a view visible again.
     */
    @Override
    public final void bind(Section section, FeedItem2 item) {
        this.item = item;
        this.section = section;

        final String displayUrl = item.getCachedSourceUrl();
        if (displayUrl != null) {
            title.setText(displayUrl);
        } else {
            title.setVisibility(View.GONE);
        }

        final String textToShow = item.getPrimaryItem().getSummary();
        final String displayUrlText = item.getDisplayUrl();
        final String descriptionText = displayUrlText != null ? displayUrlText : item.getPrimaryItem().getSubtitle2();
        if (descriptionText != null) {
            caption.setTextLocalized(descriptionText, item.mimeType);
        } else {
            caption.setVisibility(View.GONE);
        }

        // Only a playable item keeps the image. Passing the best image's pixel size lets the view
        // size itself before any bitmap loads, and a no-crop image is scaled to FIT.
        if (item.isPlayable()) {
            hasImage = true;
            if (item.authorKey != null) {
                hasLabel = true;
                label.setText(item.authorKey.toUpperCase());
                label.setVisibility(View.VISIBLE);
            }
            ImageData bestImage = item.getBestImage();
            if (bestImage != null) {
                if (bestImage.isNoCrop()) {
                    image.setScaleMode(ScaleType.FIT);
                }
                image.setImageSize(bestImage.width, bestImage.height);
            }
        } else {
            image.setVisibility(View.GONE);
        }

        final String displayLink;
        displayLink = item.getDisplayLink();

        // Both attribution views are bound because the choice between them is made later, in
        // measure.
        attributionSmall.bind(section, item);

        attributionPhone.bind(section, item);

        attributionSmall.setOnClickListener(new PostItemTabletClickListener(this));
    }

    @Override
    public final FeedItem2 getItem() {
        return item;
    }

    /**
     * Both getHeight and setAvailableHeight go through cachedImageWidth, so a value set here
     * becomes the fixed image width in the next measure of the IMAGE_RIGHT or
     * IMAGE_RIGHT_FULL_HEIGHT layout.
     */
    @Override
    public final int getHeight() {
        return cachedImageWidth;
    }

    @Override
    public final void setAvailableHeight(int imageWidth) {
        cachedImageWidth = imageWidth;
    }

    @Override
    public final ImageLayout getImageLayout() {
        return layout;
    }

    /**
     * Fixes the layout for later measure passes and applies its styling now: FULL_BLEED shows the
     * scrim, hides the caption, switches visible attributions to dark mode and turns the title
     * white, while other layouts get a gray title. The caption keeps its wrap bounds only for
     * IMAGE_RIGHT, which also hides the label.
     */
    public final void setLayout(ImageLayout layout) {
        this.layout = layout;
        layoutOverridden = true;
        scrim.setVisibility(layout == ImageLayout.FULL_BLEED ? View.VISIBLE : View.GONE);
        caption.setVisibility(layout == ImageLayout.FULL_BLEED ? View.GONE : View.VISIBLE);
        if (attributionSmall.getVisibility() == View.VISIBLE) {
            attributionSmall.setDarkMode(layout == ImageLayout.FULL_BLEED);
        }
        if (attributionPhone.getVisibility() == View.VISIBLE) {
            attributionPhone.setDarkMode(layout == ImageLayout.FULL_BLEED);
        }
        title.setTextColor(layout == ImageLayout.FULL_BLEED ? container.getResources().getColor(ColorRes.one_white)
                : container.getResources().getColor(ColorRes.gray_dark));
        if (layout != ImageLayout.IMAGE_RIGHT) {
            caption.setWrapBounds(null, 0, 0);
        }
        else {
            if (layout != ImageLayout.IMAGE_RIGHT_FULL_HEIGHT) {
                label.setVisibility(View.GONE);
            }
        }
        image.setVisibility(layout == ImageLayout.NO_IMAGE ? View.GONE : View.VISIBLE);
        // Asks for a new measure and layout pass, which then uses the fixed layout.
        container.requestLayout();
    }

    /**
     * Returns to automatic selection on the next measure; scrim, caption visibility, title color
     * and dark mode stay as setLayout left them.
     */
    public final void clearLayout() {
        layoutOverridden = false;
        caption.setWrapBounds(null, 0, 0);
        image.setVisibility(View.VISIBLE);
        layout = null;
        container.requestLayout();
    }

    /**
     * Sizes the children for the current layout. heightAvailable starts as the full measured
     * height minus the attribution's height, and each step subtracts what it placed, clamped at
     * zero. The widths exclude the container's horizontal padding.
     */
    @Override
    public final void measure(int w, int h) {
        final ImageData bestImage = item.getBestImage();
        final int imageWidth = bestImage != null ? bestImage.width : 0;
        final int imageHeight = bestImage != null ? bestImage.height : 0;
        final int measuredWidth = MeasureSpec.getSize(w);
        final int measuredHeight = MeasureSpec.getSize(h);

        // how big we are is determined by the (measure specified) size of the container
        int widthAvailable = measuredWidth - container.getPaddingLeft() - container.getPaddingRight();
        final int heightAvailableInitial = measuredHeight - container.getPaddingTop() - container.getPaddingBottom();

        // The divider size is the gap unit used between children throughout measure and
        // layoutChildren.
        final int dividerHeight = activity.getResources().getDimensionPixelSize(DimenRes.divider_size);

        float density = activity.getResources().getDisplayMetrics().density;

        final float densityHeightAvailalbe;
        final float densityWidthAvailalbe;
        // Guards the dp conversion against a zero density; the raw pixel values are used in that
        // case.
        if (density > 0) {
            densityHeightAvailalbe = heightAvailableInitial / density;
            densityWidthAvailalbe = widthAvailable / density;
        } else {
            densityHeightAvailalbe = heightAvailableInitial;
            densityWidthAvailalbe = widthAvailable;
        }

        final Attribution attribution;
        // A container taller than 230 dp gets the phone attribution at exactly the full width;
        // otherwise it gets the small one, at most that wide. For example, 500 px at density 2 is
        // 250 dp, which selects the phone attribution.
        if ((int) (measuredHeight / density) > 230) {
            attributionPhone.setVisibility(View.VISIBLE);
            attributionSmall.setVisibility(View.GONE);
            attribution = attributionPhone;
            attribution.measure(
                    MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightAvailableInitial, MeasureSpec.AT_MOST)
            );
        }
        else {
            attributionPhone.setVisibility(View.GONE);
            attributionSmall.setVisibility(View.VISIBLE);
            attribution = attributionSmall;
            attribution.measure(
                    MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(heightAvailableInitial, MeasureSpec.AT_MOST)
            );
        }

        int heightAvailable = measuredHeight - attribution.getMeasuredHeight();

        // chooseLayout gets the padded width and the height left under the attribution.
        if (!layoutOverridden) {
            layout = PostItemTablet.chooseLayout(widthAvailable, heightAvailable, item, paused);
        }

        // Repeats setLayout's full-bleed styling so that an automatically chosen FULL_BLEED looks
        // the same.
        if (layout == ImageLayout.FULL_BLEED) {
            scrim.setVisibility(View.VISIBLE);
            if (attribution.getVisibility() == View.VISIBLE) {
                attribution.setDarkMode(true);
            }
            title.setTextColor(container.getResources().getColor(ColorRes.one_white));
        }

        // These two layouts also give up the top padding.
        if (layout == ImageLayout.NO_IMAGE || layout == ImageLayout.IMAGE_RIGHT) {
            heightAvailable -= container.getPaddingTop();
            heightAvailable = Math.max(0, heightAvailable);
        }

        // IMAGE_TOP: the label gets at most half of the remaining height, and the image the full
        // width with at most what remains. If the label comes out wider than the image, it is
        // measured again at the image's width with its height unchanged.
        if (imageWidth > 0 && layout == ImageLayout.IMAGE_TOP) {
            if (hasLabel) {
                label.measure(
                        MeasureSpec.makeMeasureSpec(widthAvailable, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(heightAvailable / 2, MeasureSpec.AT_MOST)
                );
                heightAvailable -= label.getMeasuredHeight();
                heightAvailable = Math.max(0, heightAvailable);
            }
            image.measure(
                    MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightAvailable, MeasureSpec.AT_MOST)
            );
            if (label.getMeasuredWidth() > image.getMeasuredWidth()) {
                label.measure(
                        MeasureSpec.makeMeasureSpec(image.getMeasuredWidth(), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(label.getMeasuredHeight(), MeasureSpec.EXACTLY)
                );
            }
            heightAvailable -= image.getMeasuredHeight();
            heightAvailable = Math.max(0, heightAvailable);
        }

        // availableWidth holds the dp height left for text, less the image's dp height in
        // IMAGE_TOP. The title size steps down from large to the default as room shrinks. For
        // example, 600 x 300 dp with a 50-character source URL passes the first two tests and
        // meets every large condition.
        int sourceLength = item.sourceUrl != null ? item.sourceUrl.length() : 0;
        float availableWidth = densityHeightAvailalbe;
        if (layout == ImageLayout.IMAGE_TOP) {
            availableWidth -= image.getMeasuredHeight() / density;
        }

        // pick the title text size from the room that is left
        if (densityWidthAvailalbe < 300 || availableWidth < 130) {
            title.setSelection(0, activity.getResources().getDimensionPixelSize(DimenRes.item_title_font_size));
        }
        else {
            if (densityWidthAvailalbe < 300 || densityHeightAvailalbe < 250 || sourceLength > 100) {
                title.setSelection(0, activity.getResources().getDimensionPixelSize(DimenRes.item_title_font_size_small));
            }
            else {
                if (densityWidthAvailalbe > 500 && densityHeightAvailalbe > 250 && sourceLength < 60) {
                    title.setSelection(0, activity.getResources().getDimensionPixelSize(DimenRes.item_title_font_size_large));
                }
                else {
                    title.setSelection(0, activity.getResources().getDimensionPixelSize(DimenRes.item_title_font_size_medium));
                }
            }
        }

        // FULL_BLEED: the image fills the whole measured size. The scrim covers six dividers plus
        // the title and the attribution; for example, dividers of 4, a title of 60 and an
        // attribution of 40 give 24 + 60 + 40 = 124.
        if (layout == ImageLayout.FULL_BLEED) {
            image.measure(
                    MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
            );
            if (title.getVisibility() == View.VISIBLE) {
                title.measure(
                        MeasureSpec.makeMeasureSpec(widthAvailable, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(heightAvailable, MeasureSpec.AT_MOST)
                );
                heightAvailable -= title.getMeasuredHeight();
                heightAvailable = Math.max(0, heightAvailable);
            }
            final int scrimHeight = 6 * dividerHeight + title.getMeasuredHeight() + attribution.getMeasuredHeight();
            scrim.measure(
                    MeasureSpec.makeMeasureSpec(image.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(scrimHeight, MeasureSpec.EXACTLY)
            );
        }
        else if (title.getVisibility() == View.VISIBLE && layout != ImageLayout.IMAGE_RIGHT_FULL_HEIGHT) {
            title.measure(
                    MeasureSpec.makeMeasureSpec(widthAvailable, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(heightAvailable, MeasureSpec.AT_MOST)
            );
            heightAvailable -= title.getMeasuredHeight();
            heightAvailable = Math.max(0, heightAvailable);
        }

        heightAvailable -= dividerHeight;
        heightAvailable = Math.max(0, heightAvailable);

        // imageWidthWhenAutoHeight is the image's height at half the width: 800 available and a
        // 400 x 300 image give 400 * 300 / 400 = 300. When this exceeds the remaining height, the
        // width is derived from the height instead: 200 high gives 200 * 400 / 300 = 266.
        if (layout == ImageLayout.IMAGE_RIGHT) {
            int imageWidthWhenAutoHeight = (widthAvailable / 2) * imageHeight / imageWidth;
            heightAvailable = Math.max(0, heightAvailable - dividerHeight);
            if (imageWidthWhenAutoHeight > heightAvailable) {
                // make width support the height
                int imageHeightWhenAutoWidth = heightAvailable * imageWidth / imageHeight;
                int imageWidthToMatchHeight = imageHeightWhenAutoWidth;
                if (cachedImageWidth != 0) {
                    imageWidthToMatchHeight = cachedImageWidth;
                }
                // A derived or cached width of 100 or less gives the image a 0 x 0 measurement;
                // otherwise the label takes its height from the image's exact height.
                if (imageWidthToMatchHeight > 100) {
                    int labelHeight = 0;
                    if (hasLabel) {
                        label.measure(
                                MeasureSpec.makeMeasureSpec(imageWidthToMatchHeight, MeasureSpec.AT_MOST),
                                MeasureSpec.makeMeasureSpec(heightAvailable, MeasureSpec.AT_MOST)
                        );
                        labelHeight = label.getMeasuredHeight();
                    }
                    image.measure(
                            MeasureSpec.makeMeasureSpec(imageWidthToMatchHeight, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(heightAvailable - labelHeight, MeasureSpec.EXACTLY)
                    );
                    cachedImageWidth = image.getMeasuredWidth();
                } else {
                    image.measure(
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)
                    );
                }
            } else {
                // make height support width
                int imageWidthToMeasure = widthAvailable / 2;
                int imageWidthMeasureSpecMode = MeasureSpec.AT_MOST;
                if (cachedImageWidth != 0) {
                    imageWidthToMeasure = cachedImageWidth;
                    imageWidthMeasureSpecMode = MeasureSpec.EXACTLY;
                }
                if (hasLabel) {
                    label.measure(
                            MeasureSpec.makeMeasureSpec(imageWidthToMeasure, MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(imageWidthWhenAutoHeight, MeasureSpec.AT_MOST)
                    );
                }
                image.measure(
                        MeasureSpec.makeMeasureSpec(imageWidthToMeasure, imageWidthMeasureSpecMode),
                        MeasureSpec.makeMeasureSpec(hasLabel ? imageWidthWhenAutoHeight - label.getMeasuredHeight() : imageWidthWhenAutoHeight, MeasureSpec.EXACTLY)
                );
                cachedImageWidth = image.getMeasuredWidth();
                if (hasLabel && label.getMeasuredWidth() > image.getMeasuredWidth()) {
                    label.measure(
                            MeasureSpec.makeMeasureSpec(image.getMeasuredWidth(), MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(imageWidthWhenAutoHeight, MeasureSpec.AT_MOST)
                    );
                }
            }

            // set up collision/wrap after image size determined
            if (caption.getVisibility() == View.VISIBLE) {
                int imageFloorY = dividerHeight + image.getMeasuredHeight();
                if (hasLabel) {
                    imageFloorY += label.getMeasuredHeight();
                }
                caption.setWrapBounds(
                        PopupCorner.TOP_RIGHT,
                        widthAvailable - image.getMeasuredWidth() - dividerHeight,
                        imageFloorY
                );

                // caption takes the full width and wraps around the image
                caption.measure(
                        MeasureSpec.makeMeasureSpec(widthAvailable, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(heightAvailable, MeasureSpec.AT_MOST)
                );
                heightAvailable = Math.max(0, heightAvailable - caption.getMeasuredHeight());
            }
        }
        else if (layout == ImageLayout.IMAGE_RIGHT_FULL_HEIGHT) {
            int heightToFill = heightAvailableInitial - 2 * dividerHeight;
            if (attribution == attributionPhone) {
                heightToFill -= attribution.getMeasuredHeight();
            }
            ImageData imageData = item.getBestImage();
            int imageWidth2 = imageData.width * heightToFill / imageData.height;
            int maxImageWidth = widthAvailable * 2 / 5;
            if (attribution == attributionSmall) {
                imageWidth2 = Math.min(imageWidth2, widthAvailable - attribution.getMeasuredWidth() - dividerHeight);
            }
            imageWidth2 = Math.min(imageWidth2, maxImageWidth);
            int imageWidth3 = imageWidth2;
            int imageWidthMeasureSpecMode = MeasureSpec.AT_MOST;
            if (cachedImageWidth != 0) {
                imageWidth3 = cachedImageWidth;
                imageWidthMeasureSpecMode = MeasureSpec.EXACTLY;
            }
            // A width of 100 or less gives the image a zero size, as in IMAGE_RIGHT.
            if (imageWidth3 > 100) {
                image.measure(
                        MeasureSpec.makeMeasureSpec(imageWidth3, imageWidthMeasureSpecMode),
                        MeasureSpec.makeMeasureSpec(heightToFill, MeasureSpec.EXACTLY)
                );
            } else {
                image.measure(
                        MeasureSpec.makeMeasureSpec(0, imageWidthMeasureSpecMode),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)
                );
            }
            cachedImageWidth = image.getMeasuredWidth();

            // The title size is checked again against the text column left of the image. For
            // example, at density 2 with 1000 px available and a 400 px image plus a 4 px divider,
            // 500 - 204 = 296 dp is under 300, so the default size is used.
            if ((int)(densityWidthAvailalbe - (cachedImageWidth + dividerHeight) / density) < 300 || availableWidth < 130) {
                title.setSelection(0, activity.getResources().getDimensionPixelSize(DimenRes.item_title_font_size));
            }
            imageOverlay.measure(
                    MeasureSpec.makeMeasureSpec(image.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(image.getMeasuredHeight(), MeasureSpec.EXACTLY)
            );

            // Narrowing widthAvailable here also narrows the caption measured below.
            widthAvailable -= image.getMeasuredWidth() + dividerHeight;
            if (title.getVisibility() == View.VISIBLE) {
                title.measure(
                        MeasureSpec.makeMeasureSpec(widthAvailable, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(heightAvailable, MeasureSpec.AT_MOST)
                );
                heightAvailable = Math.max(0, heightAvailable - title.getMeasuredHeight());
            }
        }

        // IMAGE_RIGHT has already measured its caption with wrapping; every other layout measures
        // it here after one more divider.
        if (layout != ImageLayout.IMAGE_RIGHT) {
            heightAvailable = Math.max(0, heightAvailable - dividerHeight);
            if (caption.getVisibility() == View.VISIBLE) {
                caption.measure(
                        MeasureSpec.makeMeasureSpec(widthAvailable, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(heightAvailable, MeasureSpec.AT_MOST)
                );
            }
        }
    }

    /**
     * Uses coordinates relative to the container and the sizes from the last measure. The visible
     * attribution is pinned to the bottom-left, and its top becomes the lower limit for the other
     * children.
     */
    @Override
    public final void layoutChildren(int left, int top, int right, int bottom) {
        final int width = right - left;
        final int height = bottom - top;

        final int dividerHeight = activity.getResources().getDimensionPixelSize(DimenRes.divider_size);

        // start layout with view dimensions and gutters
        final int paddingLeft = container.getPaddingLeft();
        int paddingTop = container.getPaddingTop();

        final Attribution attribution = attributionPhone.getVisibility() == View.VISIBLE ? attributionPhone : attributionSmall;
        int heightAvailable;

        if (attribution.getVisibility() == View.VISIBLE) {
            int attributionTop = height - attribution.getMeasuredHeight();
            attribution.layout(
                    0,
                    attributionTop,
                    attribution.getMeasuredWidth(),
                    height
            );
            heightAvailable = attributionTop;
        }
        else {
            heightAvailable = height;
        }

        // Stacks from the top: image at the origin ignoring padding, then the label right-aligned
        // to the image edge less the left padding, a divider, the title, another divider, then the
        // caption.
        if (layout == ImageLayout.IMAGE_TOP) {
            int y = 0;
            image.layout(
                    0,
                    y,
                    image.getMeasuredWidth(),
                    y + image.getMeasuredHeight()
            );

            // label
            y += image.getMeasuredHeight();
            if (hasLabel) {
                int labelLeft = image.getMeasuredWidth() - label.getMeasuredWidth() - container.getPaddingLeft();
                label.layout(
                        labelLeft,
                        y,
                        labelLeft + label.getMeasuredWidth(),
                        y + label.getMeasuredHeight()
                );
                y += label.getMeasuredHeight();
            }
            y += dividerHeight;

            // title
            if (title.getVisibility() == View.VISIBLE) {
                title.layout(
                        paddingLeft,
                        y,
                        paddingLeft + title.getMeasuredWidth(),
                        y + title.getMeasuredHeight()
                );
                y += title.getMeasuredHeight() + dividerHeight;
            }

            // description
            if (caption.getVisibility() == View.VISIBLE) {
                caption.layout(
                        paddingLeft,
                        y,
                        paddingLeft + caption.getMeasuredWidth(),
                        y + caption.getMeasuredHeight()
                );
                y += caption.getMeasuredHeight();
            }
        }
        else if (layout == ImageLayout.FULL_BLEED) {
            image.layout(
                    0,
                    0,
                    image.getMeasuredWidth(),
                    image.getMeasuredHeight()
            );
            int y = image.getMeasuredHeight();

            int scrimTop = y - scrim.getMeasuredHeight();
            scrim.layout(
                    0,
                    scrimTop,
                    image.getMeasuredWidth(),
                    scrimTop + scrim.getMeasuredHeight()
            );

            y -= dividerHeight;

            if (hasLabel) {
                int labelLeft = paddingLeft + image.getMeasuredWidth() - label.getMeasuredWidth();
                label.layout(
                        labelLeft,
                        y - label.getMeasuredHeight(),
                        labelLeft + label.getMeasuredWidth(),
                        y
                );
                y -= label.getMeasuredHeight();
            }

            // title
            if (title.getVisibility() == View.VISIBLE) {
                int titleTop = y - title.getMeasuredHeight();
                if (attribution.isDarkMode()) {
                    titleTop = heightAvailable - dividerHeight - title.getMeasuredHeight();
                }
                title.layout(
                        paddingLeft,
                        titleTop,
                        paddingLeft + title.getMeasuredWidth(),
                        titleTop + title.getMeasuredHeight()
                );
            }
            y += image.getMeasuredHeight();
        }
        else if (layout == ImageLayout.IMAGE_RIGHT || layout == ImageLayout.NO_IMAGE) {
            int bottomItemBottom = heightAvailable - dividerHeight;

            // layout description, then image beside it
            caption.layout(
                    paddingLeft,
                    bottomItemBottom - caption.getMeasuredHeight(),
                    paddingLeft + caption.getMeasuredWidth(),
                    bottomItemBottom
            );

            final int rightEdge = width - container.getPaddingRight();
            int imageLeft = rightEdge - image.getMeasuredWidth();

            final int imageTop;
            final int imageBottom;
            // If the image and label are taller than the caption, they end at the caption's
            // bottom; otherwise the image top lines up with the caption top.
            if (image.getMeasuredHeight() + label.getMeasuredHeight() > caption.getMeasuredHeight()) {
                if (label.getVisibility() != View.GONE) {
                    imageTop = bottomItemBottom - image.getMeasuredHeight() - (label.getMeasuredHeight() + dividerHeight);
                    imageBottom = imageTop + image.getMeasuredHeight();
                }
                else {
                    imageBottom = bottomItemBottom;
                    imageTop = imageBottom - image.getMeasuredHeight();
                }
            }
            else {
                imageTop = bottomItemBottom - caption.getMeasuredHeight();
                imageBottom = imageTop + image.getMeasuredHeight();
            }

            // label sits below the image
            if (label.getVisibility() != View.GONE) {
                label.layout(
                        imageLeft,
                        imageBottom + dividerHeight,
                        imageLeft + label.getMeasuredWidth(),
                        bottomItemBottom
                );
            }

            image.layout(
                    imageLeft,
                    imageTop,
                    rightEdge,
                    imageBottom
            );

            int titleBottom = Math.min(imageTop, bottomItemBottom - caption.getMeasuredHeight());
            titleBottom -= dividerHeight;
            title.layout(
                    paddingLeft,
                    titleBottom - title.getMeasuredHeight(),
                    paddingLeft + title.getMeasuredWidth(),
                    titleBottom
            );
        }
        else if (layout == ImageLayout.IMAGE_RIGHT_FULL_HEIGHT) {
            final int rightEdge = width - dividerHeight;
            image.layout(
                    rightEdge - image.getMeasuredWidth(),
                    paddingTop,
                    rightEdge,
                    paddingTop + image.getMeasuredHeight()
            );
            title.layout(paddingLeft, paddingTop, paddingLeft + title.getMeasuredWidth(), paddingTop + title.getMeasuredHeight());
            paddingTop += title.getMeasuredHeight() + dividerHeight;
            caption.layout(paddingLeft, paddingTop, paddingLeft + caption.getMeasuredWidth(), paddingTop + caption.getMeasuredHeight());
        }
    }

    /**
     * Must run on the UI thread. While rotation is allowed, the current view gets the item as its
     * image source once. When rotation is no longer allowed, the view is replaced by a new
     * FLImageView built from the old one, with the saved background and params, at index 0 so it
     * stays behind the other children.
     */
    @Override
    public final void onPageOffsetChange(boolean idle, int offset) {
        FlipboardManager.instance.checkUiThread("PostItemTablet:onPageOffsetChange");

        // attach/detach images in sections if necessary
        if (hasImage) {
            // rotation allowed => load the image, rotation not allowed => replace the image view with a fresh one
            if (AndroidUtil.isRotationAllowed(idle, offset)) {
                if (imageAttached) {
                    imageAttached = false;
                    image.setImageSource(item);
                }
            } else if (!imageAttached) {
                imageAttached = true;
                container.removeView(image);
                image = new FLImageView(activity, image);
                image.setBackgroundDrawable(imageBackground);
                container.addView(image, 0, imageLayoutParams);
            }
        }
    }

    /**
     * Only the phone attribution is reset, and only while it is visible.
     */
    @Override
    public final void recycle() {
        if (attributionPhone.getVisibility() == View.VISIBLE) {
            attributionPhone.reset();
        }
    }


    /**
     * Checks run in order and the first match wins. The full flag returns FULL_BLEED. A
     * non-playable item, a zero host size, an area under 21000 dp squared (140 x 150 passes, 140 x
     * 149 = 20860 does not) or a missing image size returns NO_IMAGE. Then come IMAGE_TOP,
     * FULL_BLEED, IMAGE_RIGHT and finally IMAGE_RIGHT_FULL_HEIGHT.
     */
    public static ImageLayout chooseLayout(int hostWidth, int hostHeight, FeedItem2 item, boolean full) {
        int slack = 0;

        // Density comes from the application instance, so this static method needs no view.
        final float density = FlipboardApplication.sInstance.getResources().getDisplayMetrics().density;
        final int densityW = (int) (hostWidth / density);
        final int densityH = (int) (hostHeight / density);

        if (full) {
            return ImageLayout.FULL_BLEED;
        }

        if (!item.isPlayable()) {
            return ImageLayout.NO_IMAGE;
        }

        if (hostWidth == 0 || hostHeight == 0) {
            return ImageLayout.NO_IMAGE;
        }

        // not enough space to do much of anything
        if (densityW * densityH < 21000) {
            return ImageLayout.NO_IMAGE;
        }

        final ImageData bestImage = item.getBestImage();
        final int imageWidth = bestImage != null ? bestImage.width : 0;
        final int imageHeight = bestImage != null ? bestImage.height : 0;

        if (imageWidth == 0 || imageHeight == 0) {
            return ImageLayout.NO_IMAGE;
        }

        float imgAspect = (float) imageWidth / imageHeight;
        float hostAspect = (float) hostWidth / hostHeight;

        // For example, a 1000 x 1200 px host at density 2 with an 800 x 400 image gives an
        // autoHeight of 500 and a remainingVertical of 350 dp.
        float autoHeight = (float) imageHeight / imageWidth * hostWidth; // if we constrain image horizontally what will its height be
        int remainingVertical = (int) ((hostHeight - autoHeight) / density);

        // slack is the dp of room the text is assumed to need: 50 for a cached source URL over 3
        // characters, 50 more over 40, and 50 for a display URL over 20.
        if (item.getCachedSourceUrl() != null) {
            if (item.getCachedSourceUrl().length() > 3) {
                slack += 50;
            }
            if (item.getCachedSourceUrl().length() > 40) {
                slack += 50;
            }
        }

        if (item.getDisplayUrl() != null && item.getDisplayUrl().length() > 20) {
            slack += 50;
        }

        // IMAGE_TOP needs room left beyond the slack, a landscape image, and an image pixel width
        // above the host's dp width divided by 1.3.
        if (remainingVertical > slack && imageWidth > imageHeight && imageWidth > densityW / 1.3) {
            return ImageLayout.IMAGE_TOP;
        }

        if (item.getDisplayUrl() == null && Math.abs(imgAspect - hostAspect) < 0.2) {
            return ImageLayout.FULL_BLEED;
        }

        // For example, an aspect of 1.5 in a 500 x 200 dp host gives 1.5 * 200 / 500 = 0.6, which
        // is above 0.5 and 180 dp is met, so the result is IMAGE_RIGHT.
        if (densityH >= 180 && !(imgAspect * densityH / densityW <= 0.5f)) {
            return ImageLayout.IMAGE_RIGHT;
        }
        else {
            return ImageLayout.IMAGE_RIGHT_FULL_HEIGHT;
        }
    }
}
