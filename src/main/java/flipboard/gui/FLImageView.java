/*
 * Shows a remotely loaded image inside a frame layout, using an image drawer child plus a busy
 * spinner and a tap button that are created only when first needed. A URL, an image spec or a feed
 * item goes through loadImage, which opens a download, attaches an ImageLoadListener and sets its
 * priority from the view's flip position; attach, toggle and retry recompute that priority. Load
 * results come back through onLoadFailed and updateState, which record busy and tap flags and post
 * work to the UI thread, where updateBusy and updateTap create, show or hide the overlay views.
 * The download and listener fields are changed under the view's monitor, and every path that drops
 * a download removes the listener before closing the request.
 */
package flipboard.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.SettingsActivity;
import flipboard.app.Drawables;
import flipboard.app.FlipboardApplication;
import flipboard.app.StringIds;
import flipboard.app.StyleableIds;
import flipboard.io.BitmapEntry;
import flipboard.io.Download;
import flipboard.io.DownloadListener;
import flipboard.io.DownloadManager;
import flipboard.io.DownloadState;
import flipboard.io.NetworkManager;
import flipboard.model.FeedItem2;
import flipboard.model.ImageData;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;

/**
 * View that downloads an image from a URL and displays it, showing a busy indicator while
 * the image loads and a tap button when loading has stopped.
 */
public class FLImageView extends FrameLayout implements ToggleListener {
    /**
     * logger
     */
    public static Logger log = Logger.getLogger("image");
    /**
     * the container for the tap button
     */
    FrameLayout tapContainer;
    /**
     * button shown over the image when loading has stopped
     */
    FLImageButton tapButton;
    /**
     * displays the image data on screen
     */
    BitmapView imageDrawer;
    /**
     * URL of the current request; null means nothing is loading. loadImage compares against it to
     * skip repeat requests for the same URL.
     */
    String imageUrl;
    /**
     * Feed item behind the current URL, used for its best image's size, focus point and debug
     * text; null when the image was set by URL or spec.
     */
    FeedItem2 imageSource;
    /**
     * listener attached to the current download
     */
    DownloadListener loadListener;
    /**
     * the current image download
     */
    Download loadRequest;
    /**
     * the container for the progress animation that plays as image data loads
     */
    private FrameLayout busyContainer;
    /**
     * When true the busy spinner sits in the bottom-right corner instead of the center;
     * resetAlignment only ever clears it in this class.
     */
    private boolean busyAtCorner;
    /**
     * Wanted visibility of the spinner, set by updateState and read by updateBusy on the UI
     * thread.
     */
    private boolean busyVisible;
    /**
     * Wanted visibility of the tap button, set by updateState and read by updateTap.
     */
    private boolean tapVisible;
    /**
     * Set by retryLoad and cleared once the error toast is shown or the listener is told. While
     * set it hides the tap button and, on on-demand networks, lifts the on-screen priority to 100.
     */
    private boolean errorShown;
    boolean hwAccelerated;
    /**
     * Focus point passed to the image drawer's owner; it is refreshed from the feed item's best
     * image when a load result arrives.
     */
    PointF focusPoint;
    /**
     * Cached animate_gifs preference, compared in onToggled to decide whether the image must be
     * reloaded.
     */
    boolean animateGifs;
    private ImageStateListener imageListener;
    /**
     * When true, setImageListener answers a new listener at once with null image info instead of
     * storing it; clearImage resets it to false.
     */
    private boolean cleared;
    /** displays the progress animation as image data loads */
    FLBusyView busyView;
    /**
     * Shared by all instances and built once by the first overlay draw, so its text size follows
     * the density of that first view.
     */
    private static Paint overlayPaint;
    /**
     * Hardware-accelerated fade-in is only honoured on API 12 and later.
     */
    static final boolean hasHoneycombMr1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;

    public FLImageView(Context context) {
        this(context, (AttributeSet) null);
    }

    public FLImageView(Context context, AttributeSet attrs) {
        // Styled attribute indices follow cardAttrs: 0 is the placeholder drawable, 1
        // recycle-on-detach, 2 hardware acceleration and 3 the scale mode string.
        super(context, attrs);
        imageDrawer = new BitmapView(context, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.cardAttrs);
        Drawable drawable = typedArray.getDrawable(0);
        imageDrawer.setPlaceholder(drawable);
        imageDrawer.setRecycleOnDetach(typedArray.getBoolean(1, false));
        this.hwAccelerated = hasHoneycombMr1 && typedArray.getBoolean(2, false);
        imageDrawer.setFadeIn(this.hwAccelerated);

        animateGifs = FlipboardManager.instance.preferences.getBoolean("animate_gifs", SettingsActivity.debugEnabled);

        String scaleMode = typedArray.getString(3);
        // The scale mode string is read before recycle because the TypedArray may not be used
        // afterwards.
        typedArray.recycle();

        // Any value other than "fit" or "fill", or no value, keeps the drawer's default scale
        // type.
        if (scaleMode != null) {
            if (scaleMode.equals("fit"))
                imageDrawer.setScaleType(ScaleType.FIT);
            else if (scaleMode.equals("fill"))
                imageDrawer.setScaleType(ScaleType.FILL);
        }

        addView(imageDrawer);
    }

    /**
     * Builds a new view with the display settings and id of attachTo: placeholder, recycling,
     * fade-in, scale type, lock and source size. No URL or download is copied, so the new view
     * starts empty.
     */
    public FLImageView(Context context, FLImageView attachTo) {
        super(context);
        imageDrawer = new BitmapView(context, this);
        imageDrawer.setPlaceholder(attachTo.imageDrawer.getPlaceholder());
        imageDrawer.setRecycleOnDetach(attachTo.imageDrawer.recycleOnDetach);
        imageDrawer.setFadeIn(attachTo.hwAccelerated);
        this.hwAccelerated = attachTo.hwAccelerated;

        imageDrawer.setScaleType(attachTo.imageDrawer.getScaleType());
        imageDrawer.setLocked(attachTo.imageDrawer.isLocked());
        imageDrawer.setSourceSize(attachTo.imageDrawer.sourceSize);

        animateGifs = FlipboardManager.instance.preferences.getBoolean("animate_gifs", SettingsActivity.debugEnabled);

        setId(attachTo.getId());

        addView(imageDrawer);
    }

    public final void resetAlignment() {
        busyAtCorner = false;
    }

    /**
     * Returns the best image's declared size, or null when there is no feed item, no best image,
     * or either dimension is zero or negative.
     */
    private synchronized Point getSourceSize() {
        if (imageSource != null) {
            ImageData spec = imageSource.getBestImage();
            if (spec != null && spec.width > 0 && spec.height > 0) {
                return new Point(spec.width, spec.height);
            }
        }
        return null;
    }

    public final void setImageListener(ImageStateListener listener) {
        // A listener registered while the flag is set is called once with null and not kept; a
        // null listener falls to the else branch and removes the current one.
        if (cleared && listener != null) {
            listener.onImageInfo(null);
        } else {
            this.imageListener = listener;
        }
    }

    public final synchronized void clearImage() {
        // The listener is detached before the request is closed so that closing does not call back
        // into this view.
        if (loadListener != null) {
            loadRequest.removeListener(loadListener);
            loadListener = null;
        }
        if (loadRequest != null) {
            loadRequest.close();
            loadRequest = null;
        }
        imageUrl = null;
        imageSource = null;
        focusPoint = null;
        // Besides dropping the URL, source and focus, this clears the flag, so listeners set later
        // are stored normally.
        cleared = false;
        imageDrawer.reset();
    }

    public final void setImageSpec(ImageData spec) {
        if (spec != null) {
            loadImage(spec.getUrl(), null, null, spec.getPreferredUrl());
        }
    }

    public final void setImageUrl(String url) {
        loadImage(url, null, null, null);
    }

    public final void setImageUrlWithFocus(String url, PointF focusPoint) {
        loadImage(url, null, focusPoint, null);
    }

    /**
     * picks the image url for the view size (or the screen size before measuring)
     * and fires the image download request
     */
    public void setImageSource(FeedItem2 image) {
        // A null image goes to setImageUrlWithFocus with a null URL, which resets the view if
        // something was loaded.
        String url = null;

        if (image == null) {
            setImageUrlWithFocus(url, null);
        } else {
            // Before the first measure the measured width is 0, so the screen size is used to
            // choose a URL variant; after measuring, the view's own size is used.
            if (getMeasuredWidth() > 0) {
                url = image.getImageUrlForSize(getMeasuredWidth(), getMeasuredHeight());
            } else {
                url = image.getImageUrlForSize(FlipboardApplication.sInstance.getScreenWidth(),
                        FlipboardApplication.sInstance.getScreenHeight());
            }

            // if url is null, skip the processing steps below
            if (url == null) {
                // No URL fits this size, so any current image is cleared the same way as for a
                // null item.
                setImageUrlWithFocus(null, null);
            } else {
                // Fetch focal point
                ImageData spec = image.getBestImage();
                PointF focusPoint = null;
                String urlHint = null;
                if (spec != null) {
                    // The focus point and preferred-URL hint come from the best image only; with
                    // no best image both stay null and the load still goes ahead.
                    focusPoint = spec.getFocusPoint();
                    urlHint = spec.getPreferredUrl();
                }

                // Build and fire the request
                loadImage(url, image, focusPoint, urlHint);
            }
        }
    }

    public final void setImageSize(int width, int height) {
        imageDrawer.setSourceSize(new Point(width, height));
    }

    public final void setDrawable(Drawable drawable) {
        imageDrawer.setPlaceholder(drawable);
    }

    public final void setScaleMode(ScaleType scaleMode) {
        imageDrawer.setScaleType(scaleMode);
    }

    public final void setAnimated(boolean animated) {
        imageDrawer.setLocked(animated);
    }

    /**
     * Despite the name, this loads a bitmap resource into the drawer rather than changing the
     * placeholder drawable.
     */
    public final void setPlaceholder(int id) {
        imageDrawer.setBitmapResource(id);
    }

    public final void setBitmap(Bitmap newImage) {
        imageDrawer.setBitmap(newImage);
    }

    public final Drawable getDrawable() {
        return imageDrawer.getPlaceholder();
    }

    /**
     * turns on recycling of the image when the drawer is detached
     */
    public final void fadeIn() {
        imageDrawer.setRecycleOnDetach(true);
    }

    /**
     * Only turns off the drawer's cache; the placeholder drawable is left as it is.
     */
    public final void clearDrawable() {
        imageDrawer.disableCache();
    }

    public final RectF getDisplayRect() {
        return imageDrawer.getMappedRect();
    }

    public final void setMatrix(Matrix transform) {
        imageDrawer.setMatrix(transform);
    }

    public final void setHwAccelerated(boolean hwAccelerated) {
        this.hwAccelerated = hwAccelerated;
        imageDrawer.setFadeIn(hwAccelerated);
    }

    public final void drawInto(RectF rect, Paint drawInto) {
        imageDrawer.setOverlay(rect, drawInto);
    }

    /**
     * fetch image when the startUrl differs from the current imageUrl;
     * a null startUrl resets the view
     */
    final synchronized void loadImage(String startUrl, FeedItem2 newSource, PointF newFocus, String hint) {
        // Anything not starting with "http" is treated as null, so for example a content or file
        // URI clears the view rather than loading. "https" URLs pass because they share the
        // prefix.
        if (startUrl != null && !startUrl.startsWith("http")) {
            // only http(s) urls are loaded
            startUrl = null;
        }

        // The source counts as changed when exactly one of the old and new URLs is null, or both
        // are set and differ. Two nulls or an equal URL leave the running download, focus and
        // source untouched.
        boolean sourceChanged = (imageUrl == null ? startUrl != null : !imageUrl.equals(startUrl));

        if (sourceChanged) {
            // Clean up old state
            imageUrl = startUrl;
            // Source and focus are only replaced on a URL change, so a repeat call with the same
            // URL keeps the old focus point even if a new one is passed.
            imageSource = newSource;
            focusPoint = newFocus;

            if (loadListener != null) {
                loadRequest.removeListener(loadListener);
                loadListener = null;
            }

            if (loadRequest != null) {
                loadRequest.close();
                loadRequest = null;
            }

            // A null URL after a change clears the drawer and starts no download.
            if (startUrl == null) {
                imageDrawer.reset();
            } else {
                // Send new request
                imageDrawer.setSourceSize(getSourceSize());
                // The download is started first and the listener added after, so the listener's
                // priority is set only once it is attached to this request.
                loadRequest = DownloadManager.instance.download(startUrl);
                loadListener = new ImageLoadListener(this, hint);
                loadRequest.addListener(loadListener);
                if (loadListener != null) {
                    loadListener.setPriority(getPriority(imageDrawer.flipPosition));
                }
            }
        }
    }

    /**
     * download priority for the given flip position; Integer.MIN_VALUE means off screen
     */
    private int getPriority(int position) {
        // Integer.MIN_VALUE marks a view that is not visible; it gets the lowest priority used
        // here, 1.
        if (position == Integer.MIN_VALUE) {
            return 1;
        }
        // On on-demand networks only a retried image at position 0 gets top priority, 100; every
        // other position gets 2. This keeps automatic downloads low until the user taps.
        if (NetworkManager.instance.isOnDemand()) {
            if (errorShown && position == 0) {
                return 100;
            } else {
                return 2;
            }
        } else {
            // Otherwise pages behind lose 2 per step from 90 and pages ahead lose 1 per step from
            // 100. For example position -3 gives 84, position 5 gives 95, and position 95 or -50
            // is floored to 10.
            int newPriority;
            if (position < 0) {
                newPriority = 90 + (position * 2);
            } else {
                newPriority = 100 - position;
            }
            return Math.max(10, newPriority);
        }
    }

    synchronized void onLoadFailed(BitmapEntry bitmap, String urlHint, boolean tapStatus) {
        Point sourceSize = null;
        // The size and focus are refreshed only when a bitmap arrived and a feed item is known;
        // otherwise a null size is posted.
        if (bitmap != null && imageSource != null) {
            sourceSize = getSourceSize();
            ImageData spec = imageSource.getBestImage();
            if (spec != null) {
                focusPoint = spec.getFocusPoint();
            }
        }

        // The bitmap is handed to a runnable on the UI thread, and the busy flag is then turned
        // off with the tap flag supplied by the caller.
        FlipboardManager.instance.postToUiThread(new ImageRequestRunnable(this, bitmap, sourceSize));
        updateState(urlHint, false, tapStatus);
    }

    /**
     * updates whether the busy indicator and the tap button should be shown
     */
    synchronized void updateState(String urlHint, boolean busyStatus, boolean tapStatus) {
        // Only a change of each flag posts work, so repeated calls with the same values post
        // nothing. Busy changes post a refresh only while the view is at flip position 0, the only
        // position where updateBusy shows the spinner.
        if (this.busyVisible != busyStatus) {
            this.busyVisible = busyStatus;
            if (imageDrawer.flipPosition == 0) {
                FlipboardManager.instance.postToUiThread(new ImageViewRefreshRunnable(this));
            }
        }
        if (this.tapVisible != tapStatus) {
            // A change in the tap flag always posts a reset to the UI thread, whatever the flip
            // position.
            this.tapVisible = tapStatus;
            FlipboardManager.instance.postToUiThread(new ImageViewResetRunnable(this));
        }
    }

    /**
     * measure the spinner, the tap button and the displayed image
     *
     * @param widthMeasureSpec
     *            int: a width requirement imposed by parent
     * @param heightMeasureSpec
     *            int: specs height requirement imposed by parent
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The spinner is 30dp when both sides exceed 60dp or the smaller side exceeds 75dp, and
        // 15dp otherwise. For example a 50x200dp view gets 15dp.
        if (busyContainer != null) {
            int min = AndroidUtil.pxToDp(Math.min(width, height), getContext());
            int spinnerSize = AndroidUtil.dpToPx(
                    (isLargeEnough(width, height) || min > 75) ? 30 : 15, getContext());
            busyContainer.measure(MeasureSpec.makeMeasureSpec(spinnerSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(spinnerSize, MeasureSpec.EXACTLY));
        }

        if (tapContainer != null) {
            // The tap button is 33sp and doubles when both sides exceed five times that. At
            // density 2 this is 66px, doubled to 132px once the view passes 330px each way.
            int tapSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 33,
                    getContext().getResources().getDisplayMetrics());
            if (width > (tapSize * 5) && height > (tapSize * 5)) {
                // it's kind of big
                tapSize *= 2;
            }
            tapContainer.measure(MeasureSpec.makeMeasureSpec(tapSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(tapSize, MeasureSpec.EXACTLY));
        }

        // The view takes the drawer's measured size, so the overlay children never affect the
        // view's own size.
        imageDrawer.measure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(imageDrawer.getMeasuredWidth(), imageDrawer.getMeasuredHeight());
    }

    /**
     * Converts both sides to dp and requires each to be over 60dp; the spinner size and its
     * indeterminate mode both depend on this.
     */
    private boolean isLargeEnough(int width, int height) {
        int widthDp = AndroidUtil.pxToDp(width, getContext());
        int heightDp = AndroidUtil.pxToDp(height, getContext());
        return (widthDp > 60) && (heightDp > 60);

    }

    /**
     * lays out the image and places the busy indicator and the tap button
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;

        // The drawer always fills the whole view; the overlays are laid out on top of it.
        imageDrawer.layout(0, 0, width, height);

        if (busyView != null) {
            int centerSize = busyContainer.getMeasuredWidth();
            // In corner mode the spinner sits 10px from the right and bottom edges. For example a
            // 300x200 view with a 60px spinner puts it at left 230, top 130.
            if (busyAtCorner) {
                int atLeft = width - (centerSize + 10);
                int atTop = height - (centerSize + 10);
                busyContainer.layout(atLeft, atTop, atLeft + centerSize, atTop + centerSize);
            } else {
                int atLeft = width / 2 - centerSize / 2;
                int atTop = height / 2 - centerSize / 2;
                busyContainer.layout(atLeft, atTop, atLeft + centerSize, atTop + centerSize);
            }

            // The spinner is set indeterminate only when the view is not over 60dp on both sides.
            boolean largeEnough = !isLargeEnough(width, height);
            busyView.setIndeterminate(largeEnough);
        }

        if (tapButton != null) {
            int buttonSize = tapContainer.getMeasuredWidth();
            int atLeft = width / 2 - buttonSize / 2;
            int atTop = height / 2 - buttonSize / 2;
            tapContainer.layout(atLeft, atTop, atLeft + buttonSize, atTop + buttonSize);
            // When the button is larger than the view in either direction its icon is removed, so
            // nothing oversized is drawn over the image.
            if (buttonSize > width || buttonSize > height) {
                tapButton.setImageResource(0);
            }
        }
    }

    /**
     * pass the image info to the listener
     */
    protected void notifyError(BitmapEntry state) {
        // The listener receives the entry, and afterwards the retry flag is cleared whether or not
        // a listener is set.
        if (imageListener != null) {
            imageListener.onImageInfo(state);
        }
        errorShown = false;
    }

    @Override
    protected void onDraw(Canvas chromedCanvas) {
        // The frame's own drawing runs only while the drawer has no image, for example to show a
        // background behind a placeholder.
        if (!imageDrawer.hasImage()) {
            super.onDraw(chromedCanvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The debug overlay is drawn on top of the children only when the app flag is on, a feed
        // item with a best image is set, the drawer has an image and
        // enable_image_selection_overlay is true.
        if (FlipboardManager.instance.isFlipsterEnabled && imageSource != null) {
            ImageData image = imageSource.getBestImage();
            if (image != null && imageDrawer.hasImage()) {
                if (FlipboardManager.instance.preferences.getBoolean("enable_image_selection_overlay", false)) {
                    float scaledDensity = getResources().getDisplayMetrics().density;
                    if (overlayPaint == null) {
                        overlayPaint = new Paint();
                        overlayPaint.setTextSize(10 * scaledDensity);
                        overlayPaint.setColor(0xFF00FFFF);
                        overlayPaint.setShadowLayer(5, 3, 3, 0xFF000000);
                    }
                    int w = getMeasuredWidth();
                    int h = getMeasuredHeight();
                    Context context = getContext();

                    // Views narrower than 133.33dp use an 8dp inset; wider ones use 33.33dp, for
                    // both the left and top padding.
                    boolean small = w < AndroidUtil.dpToPx(133.33f, context);
                    int leftPad = small ? AndroidUtil.dpToPx(8f, context) : AndroidUtil.dpToPx(33.33f,
                            context);
                    // The first line shows the measured view size, and each line of the image's
                    // debug info follows at one text line height.
                    canvas.drawText("V: " + w + "x" + h, leftPad, leftPad, overlayPaint);
                    float lineHeight = overlayPaint.descent() - overlayPaint.ascent();
                    float topPad = leftPad + lineHeight;
                    for (String line : image.getDebugInfo().split("\n")) {
                        canvas.drawText(line, leftPad, topPad, overlayPaint);
                        topPad += lineHeight;
                    }
                    Point actualSize = imageDrawer.bitmapSize;
                    if (actualSize != null) {
                        canvas.drawText("A: " + actualSize.x + "x" + actualSize.y, leftPad, topPad, overlayPaint);
                    }
                    // The line advances even when the actual size is missing, so the scaled-size
                    // line always stays on its own row.
                    topPad += lineHeight;
                    Point scaledSize = imageDrawer.scaledBitmapSize;
                    if (scaledSize != null) {
                        canvas.drawText("Sc: " + scaledSize.x + "x" + scaledSize.y, leftPad, topPad, overlayPaint);
                    }
                }
            }
        }
    }

    protected final void showErrorDialog() {
        if (imageListener != null) {
            ImageStateListener listener = imageListener;
        }
        // A toast appears only while a retry is pending, and its message depends on whether a
        // network is available at that moment. The flag is then cleared, so at most one toast
        // appears per retry.
        if (errorShown) {
            if (NetworkManager.instance.isNetworkAvailable()) {
                ToastMessage.showAlert((FlipboardActivity) getContext(), (getContext().getString(StringIds.imageLoadError)));
            } else {
                ToastMessage.showAlert((FlipboardActivity) getContext(), (getContext().getString(StringIds.no_network_message)));
            }
            errorShown = false;
        }
    }

    protected final void notifyLoaded(DownloadState state) {
        if (imageListener != null) {
            imageListener.onStateChanged(state);
        }
    }

    @Override
    protected synchronized void onAttachedToWindow() {
        super.onAttachedToWindow();
        imageDrawer.onToggled(true,
                getWindowVisibility() != View.VISIBLE ? Integer.MIN_VALUE : ContainerView
                        .findPosition(this));

        // The spinner is refreshed at once only at position 0, because updateBusy shows it nowhere
        // else.
        if (imageDrawer.flipPosition == 0) {
            updateBusy();
        }

        if (loadListener != null) {
            loadListener.setPriority(getPriority(imageDrawer.flipPosition));
        }

        updateTap();
    }

    /**
     * cancel the current download
     */
    @Override
    protected synchronized void onDetachedFromWindow() {
        // Detaching cancels any running download. imageUrl is cleared only when a request existed,
        // so loading the same URL after reattach counts as a change and starts a new download.
        if (loadListener != null) {
            loadRequest.removeListener(loadListener);
            loadListener = null;
        }
        if (loadRequest != null) {
            loadRequest.close();
            loadRequest = null;
            imageUrl = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * reload if the animate_gifs setting changed, then update priority and visibility state
     */
    @Override
    public final synchronized void onToggled(boolean appear, int position) {
        // If animate_gifs changed, the image is reloaded with its saved URL, source and focus.
        // clearImage nulls the URL first so loadImage sees a change; the URL hint is not kept and
        // is passed as null.
        boolean animateAfter = FlipboardManager.instance.preferences.getBoolean(
                "animate_gifs", SettingsActivity.debugEnabled);
        if (animateAfter != animateGifs) {
            animateGifs = animateAfter;
            PointF focusCache = this.focusPoint;
            String urlCache = this.imageUrl;
            FeedItem2 sourceCache = this.imageSource;
            clearImage();
            loadImage(urlCache, sourceCache, focusCache, null);
        }

        if (loadListener != null) {
            // A view that is disappearing gets priority 5; one that is appearing gets the
            // position-based priority.
            loadListener.setPriority(appear ? getPriority(position) : 5);
        }
        // The drawer is told its new position before updateBusy, which reads that position.
        imageDrawer.onToggled(appear, position);
        updateBusy();
    }

    /**
     * show busy animation
     */
    final synchronized void updateBusy() {
        FlipboardManager.instance.checkUiThread("FLImageView:updateBusy");

        // The spinner container and view are created together on first need. onMeasure and
        // onLayout rely on this, since they check one and use the other. Later, at non-zero
        // positions or when not busy, the spinner is only made invisible so its layout space is
        // kept.
        if (busyVisible && imageDrawer.flipPosition == 0) {
            if (busyView == null) {
                busyContainer = new FrameLayout(getContext());
                busyView = new FLBusyView(getContext(), null, android.R.style.Widget_ProgressBar_Large);
                busyContainer.addView(busyView);
                addView(busyContainer);
            } else if (busyView.getVisibility() != View.VISIBLE) {
                busyView.setVisibility(View.VISIBLE);
            }
        } else if (busyView != null && busyView.getVisibility() == View.VISIBLE) {
            busyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * show or hide the tap button
     */
    final synchronized void updateTap() {
        FlipboardManager.instance.checkUiThread("FLImageView:updateTap");

        // The button is shown only while the tap flag is set and no retry is pending. Once it is
        // hidden with GONE it is also disabled and made unclickable, so a stale tap cannot start a
        // second retry.
        if (tapVisible && !errorShown) {
            if (tapButton == null) {
                tapContainer = new FrameLayout(getContext());
                tapButton = new FLImageButton(getContext());
                tapButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
                tapButton.setBackgroundResource(0);
                tapButton.setImageResource(Drawables.tapButtonIcon);
                tapButton.setFocusable(false);
                tapContainer.addView(tapButton);
                addView(tapContainer);
                tapButton.setOnClickListener(new ImageViewClickListener(this));
            } else if (tapButton.getVisibility() != View.VISIBLE) {
                tapButton.setVisibility(View.VISIBLE);
                tapButton.setEnabled(true);
                tapButton.setClickable(true);
            }
        } else if (tapButton != null && tapButton.getVisibility() == View.VISIBLE) {
            tapButton.setVisibility(View.GONE);
            tapButton.setEnabled(false);
            tapButton.setClickable(false);
        }
    }

    final synchronized void retryLoad() {
        // With no network, the user is told and nothing changes, so the tap button stays as it is.
        if (!NetworkManager.instance.isNetworkAvailable()) {
            // nothing to do without network
            ToastMessage.showAlert((FlipboardActivity) getContext(), (getContext().getString(StringIds.no_network_message)));
            return;
        }
        // Marking the retry hides the tap button on its next update and, on on-demand networks at
        // position 0, raises the download priority from 2 to 100. This priority change is what
        // makes the paused download proceed.
        errorShown = true;
        if (loadListener != null) {
            loadListener.setPriority(getPriority(imageDrawer.flipPosition));
        }
    }
}
