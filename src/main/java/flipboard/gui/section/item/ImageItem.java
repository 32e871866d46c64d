/*
 * Shows one feed item as an image with a caption, an attribution strip, a shadow band and, for
 * videos, a centred play button. Measurement and layout follow one of three arrangements: TV mode
 * with the attribution and caption overlaid on a full-size image, bottom-aligned with a full-size
 * image, or an image vertically centred above the attribution. setFullBleed, setCentered and
 * setBottomAligned only store flags that onMeasure and onLayout read, so they take effect on the
 * next layout pass. bind and onToggled decide, from the page offset, whether the image source is
 * loaded now or only its size is reserved, and onToggled can later swap the image view for an
 * empty one.
 */
package flipboard.gui.section.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.ColorRes;
import flipboard.app.DimenRes;
import flipboard.app.Drawables;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.model.FeedItem2;
import flipboard.model.ImageData;
import flipboard.gui.FLImageButton;
import flipboard.gui.FLImageView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.ScaleType;
import flipboard.gui.ToggleListener;
import flipboard.gui.item.Bindable;
import flipboard.gui.section.Attribution;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;

public class ImageItem extends ViewGroup implements ToggleListener, Bindable {
    Attribution attribution;
    FLImageView imageView;
    FLStaticTextView captionText;
    FLImageButton playButton;
    FeedItem2 item;
    private boolean fullBleed;

    private boolean centered;
    private boolean bottomAligned;

    /**
     * Starts at Integer.MAX_VALUE until onToggled supplies a real offset; bind passes it to
     * AndroidUtil.isRotationAllowed.
     */
    private int pageOffset = Integer.MAX_VALUE;
    private boolean pageLeftOffset;
    /**
     * True while the image view shows no loaded source, either because bind withheld it or because
     * onToggled swapped in an empty view.
     */
    private boolean imageReplaced;

    private View shadowView;
    private final int padding = getResources().getDimensionPixelSize(DimenRes.text_padding_page);

    /**
     * Captured at inflation so a replacement image view can be added back with the same layout
     * params and placeholder background.
     */
    private ViewGroup.LayoutParams imageLayoutParams;
    private Drawable placeholder;

    public ImageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ((Activity) getContext()).registerForContextMenu(this);

        imageView = (FLImageView) findViewById(Ids.image_view);
        imageLayoutParams = imageView.getLayoutParams();
        placeholder = imageView.getBackground();

        captionText = (FLStaticTextView) findViewById(Ids.text_view_title);
        attribution = (Attribution) findViewById(Ids.attribution);
        shadowView = findViewById(Ids.shadow_view);
    }

    @Override
    public final void bind(final Section section, final FeedItem2 item) {
        this.item = item;
        setTag(item);

        // The play button forwards taps to performClick on the item view itself, so any click
        // listener set on the item handles video taps too.
        if (item.type.equals("video")) {
            playButton = new FLImageButton(getContext());
            playButton.setBackgroundDrawable(null);
            playButton.setImageResource(Drawables.player_play_button);
            playButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageItem.this.performClick();
                }
            });
            addView(playButton);
        }

        if (AndroidUtil.isRotationAllowed(pageLeftOffset, pageOffset)) {
            imageView.setImageSource(item);
        } else {
            imageReplaced = true;
            // When loading is not permitted, only the best image's dimensions are passed on; with
            // no best image the view gets no size hint.
            ImageData imageSpec = item.getBestImage();
            if (imageSpec != null) {
                imageView.setImageSize(imageSpec.width, imageSpec.height);
            }
        }

        // The caption prefers the cached source URL, then the display link, and is hidden when
        // neither exists.
        String linkText = item.getCachedSourceUrl();
        if (linkText != null) {
            captionText.setText(linkText);
        } else if (item.getDisplayLink() != null) {
            captionText.setText(item.getDisplayLink());
        } else {
            captionText.setVisibility(View.GONE);
        }
        attribution.bind(section, item);
    }

    @Override
    public final FeedItem2 getItem() {
        return item;
    }

    public final void setFullBleed(boolean fullBleed) {
        this.fullBleed = fullBleed;
    }

    public final void setCentered(boolean centered) {
        this.centered = centered;
    }

    public final void setBottomAligned(boolean bottomAligned) {
        this.bottomAligned = bottomAligned;
    }

    @Override
    public final void onToggled(boolean isLeftOffset, int pageOffset) {
        this.pageLeftOffset = isLeftOffset;
        this.pageOffset = pageOffset;
        FlipboardManager.instance.checkUiThread("ImageItemTablet:onPageOffsetChange");
        if (AndroidUtil.isRotationAllowed(isLeftOffset, pageOffset)) {
            if (imageReplaced) {
                imageReplaced = false;
                imageView.setImageSource(item);
            }
        } else {
            // When loading is no longer permitted, the loaded view is removed and a new
            // FLImageView built from it is added. It gets the saved placeholder background, and
            // index 0 keeps it drawn beneath the caption, attribution and shadow.
            if (!imageReplaced) {
                imageReplaced = true;
                removeView(imageView);
                imageView = new FLImageView(getContext(), imageView);
                imageView.setBackgroundDrawable(placeholder);
                addView(imageView, 0, imageLayoutParams);
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    public static boolean fitsAspectRatio(FeedItem2 item, float desiredWidthOverride, float desiredHeightOverride) {
        // In TV mode every item fits. Otherwise an item with no best image never fits.
        if (!FlipboardApplication.sInstance.isTvModeOn()) {
            ImageData imageSpec = item.getBestImage();
            if (imageSpec != null) {
                float density = FlipboardApplication.sInstance.getResources().getDisplayMetrics().density;
                // Target ratio is (screen width × width override) / (screen height × height
                // override); density cancels out. For example, 1280×800 with overrides 1 and 0.5
                // gives 3.2, so an image ratio of 3.0 fits because the gap 0.2 is under 0.5.
                float closeEnough = AndroidUtil.getScreenWidth() * desiredWidthOverride / density / (AndroidUtil.getScreenHeight() * desiredHeightOverride / density);
                return Math.abs(imageSpec.getAspectRatio() - closeEnough) < 0.5;
            }
            return false;
        }
        return true;
    }

    public final boolean isFit() {
        return getScaleMode() == ScaleType.FIT;
    }

    private ScaleType getScaleMode() {
        // FIT is used only outside TV mode for a centred item that is not bottom-aligned; every
        // other combination fills.
        return (FlipboardApplication.sInstance.isTvModeOn() || !centered || bottomAligned)
               ? ScaleType.FILL : ScaleType.FIT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int availableWidth = width - getPaddingLeft() - getPaddingRight();
        int availableHeight = height - getPaddingTop() - getPaddingBottom();

        // The attribution is reset on each measure pass before its dark mode and size are set
        // again below.
        attribution.reset();
        int contentAvailableWidth = availableWidth - padding * 2;
        int contentAvailableHeight = availableHeight - getPaddingBottom() * 2;

        // measure image and attribution
        if (FlipboardApplication.sInstance.isTvModeOn()) {
            // in TV mode, the attribution overlays the image
            attribution.setDarkMode(true);
            imageView.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY),
                              MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY));
            attribution.measure(MeasureSpec.makeMeasureSpec(availableWidth - padding * 2, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(availableHeight - padding * 2, MeasureSpec.AT_MOST));

        } else {
            // The attribution is measured first outside TV mode so that its height can be reserved
            // below the image when the item is not bottom-aligned.
            attribution.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            attribution.setDarkMode(bottomAligned || fullBleed);

            imageView.setScaleMode(getScaleMode());
            if (bottomAligned) {
                imageView.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY));
                shadowView.setVisibility(VISIBLE);
                // The shadow band is one and a half times the attribution height; for example, 60
                // gives 90.
                shadowView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (attribution.getMeasuredHeight() * 1.5), MeasureSpec.EXACTLY));
            } else {
                shadowView.setVisibility(VISIBLE);
                // The image may take the full width but at most the height left above the
                // attribution; the caption's height budget shrinks by the same amount.
                imageView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(availableHeight - attribution.getMeasuredHeight(), MeasureSpec.AT_MOST));
                contentAvailableHeight -= attribution.getMeasuredHeight();
            }
        }

        if (captionText.getVisibility() == VISIBLE) {
            captionText.measure(MeasureSpec.makeMeasureSpec(contentAvailableWidth, MeasureSpec.AT_MOST),
                                MeasureSpec.makeMeasureSpec(contentAvailableHeight, MeasureSpec.AT_MOST));
            if (FlipboardApplication.sInstance.isTvModeOn()) {
                // In TV mode the shadow covers the attribution and caption together, again at 1.5
                // times their combined height.
                shadowView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) ((attribution.getMeasuredHeight() + captionText.getMeasuredHeight()) * 1.5), MeasureSpec.EXACTLY));
            } else if (!bottomAligned) {
                shadowView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (captionText.getMeasuredHeight() * 1.5), MeasureSpec.EXACTLY));

            }
        }

        if (playButton != null) {
            playButton.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST));
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = getPaddingLeft();
        int maxHeight = getPaddingTop();
        int bottom = b - t - getPaddingBottom();

        // layout the image
        if (FlipboardApplication.sInstance.isNotTvMode() && !bottomAligned) {
            // Outside TV mode, when not bottom-aligned, the image is centred in the space above
            // the attribution. For example, with bottom 1000, attribution 100 and image height
            // 600, the centre is 450 and the top is 150.
            int usedHeight = (bottom - attribution.getMeasuredHeight()) / 2;
            maxHeight = usedHeight - imageView.getMeasuredHeight() / 2;
        }
        imageView.layout(maxWidth, maxHeight,
                maxWidth + imageView.getMeasuredWidth(), maxHeight + imageView.getMeasuredHeight());

        // layout the attribution view
        maxWidth = 0;
        if (FlipboardApplication.sInstance.isTvModeOn()) {
            // In TV mode the attribution is inset by padding from the left and bottom so that it
            // overlays the image.
            maxWidth += padding + getPaddingLeft();
        }
        maxHeight = bottom;
        if (FlipboardApplication.sInstance.isTvModeOn()) {
            maxHeight -= padding;
        }
        attribution.layout(maxWidth, maxHeight - attribution.getMeasuredHeight(),
                maxWidth + attribution.getMeasuredWidth(), maxHeight);

        if (captionText.getVisibility() == VISIBLE) {
            // layout the caption text
            maxWidth += padding;
            maxHeight -= attribution.getMeasuredHeight();
            if (FlipboardApplication.sInstance.isNotTvMode() && !bottomAligned) {
                // If the gap between the image and the attribution is too small for the caption,
                // the caption is raised to end at the image bottom minus the bottom padding and
                // the shadow is shown behind it; otherwise the shadow is hidden.
                if (attribution.getTop() - imageView.getBottom() < captionText.getMeasuredHeight()) {
                    maxHeight = imageView.getBottom() - getPaddingBottom();
                    shadowView.setVisibility(View.VISIBLE);
                    shadowView.setBackgroundResource(Drawables.shadow_background);
                } else {
                    shadowView.setVisibility(View.GONE);
                }
            }
            captionText.layout(maxWidth, maxHeight - captionText.getMeasuredHeight(),
                    maxWidth + captionText.getMeasuredWidth(), maxHeight);

            // The caption's top is compared after layout, so the colour reflects whether the
            // caption actually overlaps the image.
            if (imageView.getBottom() >= captionText.getTop()) {
                captionText.setTextColor(getResources().getColor(ColorRes.text_title_over_image));
            } else {
                captionText.setTextColor(getResources().getColor(ColorRes.text_title));
            }
        }

        if (shadowView.getVisibility() == VISIBLE) {
            // The shadow's bottom edge sits on the image's bottom edge, whatever arrangement is in
            // use.
            shadowView.layout(0, imageView.getBottom() - shadowView.getMeasuredHeight(),
                    shadowView.getMeasuredWidth(), imageView.getBottom());
        }

        if (playButton != null) {
            // The x position is half the image width minus half the button width, measured from
            // this view's left edge; the y position centres the button on the image's vertical
            // midpoint.
            maxWidth = (imageView.getMeasuredWidth() / 2) - (playButton.getMeasuredWidth() / 2);
            maxHeight = imageView.getTop() + imageView.getMeasuredHeight() / 2 - playButton.getMeasuredHeight() / 2;
            playButton.layout(maxWidth, maxHeight,
                    maxWidth + playButton.getMeasuredWidth(), maxHeight + playButton.getMeasuredHeight());
        }
    }
}
