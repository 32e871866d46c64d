/*
 * Draws one image inside a flipping page, either a cached bitmap cropped and scaled to the view or
 * an animated Movie decoded from a Download. setImage takes a BitmapEntry and posts
 * prepareScaledBitmap to BitmapCache, which computes source and destination rects for the scale
 * type and may cut a smaller copy. notifyLoaded then posts the result to the owning FLImageView
 * once per image. For a movie source, setSource builds a load task, onToggled and cancelLoad run
 * it near flip position 0, and loadMovie decodes off the UI thread and posts ShowMovieRunnable
 * back. Flip position, visibility and FlipManager flip events decide when loading starts, when
 * movie data is freed and when playback pauses and resumes, while the generation counter lets
 * reset discard movie results still in flight.
 */
package flipboard.gui;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import flipboard.gui.anim.FlipEvent;
import flipboard.gui.anim.FlipManager;
import flipboard.gui.anim.FlippingContainer;
import flipboard.io.BitmapCache;
import flipboard.io.BitmapEntry;
import flipboard.io.Download;
import flipboard.io.DownloadData;
import flipboard.io.UsageEvent;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;
import flipboard.util.Observer;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class BitmapView extends ContainerView
        implements
        ToggleListener,
        Observer {
    public static Logger log = Logger.getLogger("image");
    /**
     * Focus used when setImage gets none: horizontal centre, 30% down; FILL crops around this
     * point.
     */
    final static PointF defaultFocus = new PointF(0.5f, 0.3f);
    /**
     * Largest bitmap size the hardware canvas accepts, recorded by onDraw; both stay 0 until a
     * hardware-accelerated draw, which makes the size test in prepareScaledBitmap pass for any
     * bitmap until then.
     */
    private static int maxBitmapWidth;
    private static int maxBitmapHeight;
    /**
     * Decoded movies shared by all instances, keyed by download and held softly so the collector
     * can reclaim them; every access synchronizes on the map itself.
     */
    private static final HashMap<Download, Reference<Movie>> movieCache;
    static final Paint bitmapPaint;
    /**
     * Largest absolute flip position treated as settled: 1 from Jelly Bean on, otherwise 0;
     * onToggled and setSource start movie loading only within it.
     */
    private static final int settleThreshold;
    private final Animator.AnimatorListener animatorListener;
    private boolean attached;
    private boolean registered;
    private boolean listening;
    private AsyncTask<Object, Object, Object> loadTask;
    Download imageSource;
    /**
     * Position relative to the current flip page as passed to onToggled; Integer.MIN_VALUE means
     * not placed, is set at construction and on detach, and makes SetBitmapRunnable skip the view.
     */
    protected int flipPosition;
    private TimeInterpolator fadeInterpolator;
    private ScaleType scaleType;

    /**
     * sourceSize drives measurement and movie scaling; bitmapSize and scaledBitmapSize record the
     * full and the possibly cropped bitmap dimensions.
     */
    Point sourceSize;
    Point bitmapSize;
    Point scaledBitmapSize;

    private RectF overlayRect;
    private Paint overlayPaint;
    private Matrix matrix;
    private Drawable placeholder, foreground;
    /**
     * Both entries are reference counted: the view holds one reference to each and unrefs it when
     * replacing the image, on a layout change (scaled copy only) or on detach.
     */
    BitmapEntry scaledBitmap;
    BitmapEntry bitmap;
    /**
     * srcRect is the part of the scaled entry drawn into dstRect; mappedRect is where the whole
     * uncropped bitmap would land in view coordinates.
     */
    private Rect srcRect;
    private RectF dstRect, mappedRect;
    private PointF focus;
    private Movie movie;
    boolean flipVisible;
    boolean recycleOnDetach;
    boolean fadeIn;
    /**
     * locked makes onDraw fetch the bitmap in the draw pass; flipping freezes the movie frame
     * while a flip runs.
     */
    private boolean locked, loadNotified, flipping;
    private final FLImageView imageView;
    /**
     * Bumped by reset; loadMovie and ShowMovieRunnable compare it to drop movies decoded for an
     * earlier image.
     */
    AtomicInteger generation;
    private long movieStartTime;
    private int movieTime;
    private boolean cacheable = true;
    /**
     * Replaced by each setSource; cancelLoad flips it once so the current load task is executed at
     * most once.
     */
    AtomicBoolean loadCancelled;

    static {
        bitmapPaint = new Paint();
        // Filtering smooths scaled drawing and dithering reduces banding.
        bitmapPaint.setFlags(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        movieCache = new HashMap();

        settleThreshold = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? 1 : 0;
    }

    @TargetApi(12)
    public BitmapView(Context context, FLImageView imageView) {
        super(context);
        flipPosition = Integer.MIN_VALUE;
        fadeInterpolator = new DecelerateInterpolator();
        scaleType = ScaleType.FILL;
        generation = new AtomicInteger();
        this.imageView = imageView;
        setWillNotDraw(false);
        // The animator listener drives the fade-in, which needs the property animation API; on
        // older releases there is none and setFadeIn keeps fadeIn false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            animatorListener = new BitmapViewAnimationListener(this);
        } else {
            animatorListener = null;
        }
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    public final boolean isLocked() {
        return locked;
    }

    public final void setRecycleOnDetach(boolean recycle) {
        recycleOnDetach = recycle;
    }

    public final void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public final ScaleType getScaleType() {
        return scaleType;
    }

    public final void disableCache() {
        cacheable = false;
    }

    public final boolean isCacheable() {
        return cacheable;
    }

    public final synchronized void setMatrix(Matrix newMatrix) {
        // An identity matrix is stored as no matrix at all
        if (newMatrix != null && newMatrix.isIdentity()) {
            newMatrix = null;
        }
        // Stores a copy so later changes by the caller don't affect drawing, and invalidates only
        // when the value actually differs, with null standing for identity.
        if (matrix != newMatrix) {
            if ((matrix == null) || (newMatrix == null)
                    || (!matrix.equals(newMatrix))) {
                matrix = ((newMatrix != null) ? new Matrix(newMatrix)
                        : null);
                postInvalidate();
            }
        }

    }

    public final RectF getMappedRect() {
        return mappedRect;
    }

    public final synchronized void setPlaceholder(Drawable drawable) {
        if (placeholder != drawable) {
            placeholder = drawable;
            postInvalidate();
        }
    }

    public final Drawable getPlaceholder() {
        return placeholder;
    }

    public final synchronized void setOverlay(RectF rect, Paint paint) {
        if ((overlayRect != rect) || (overlayPaint != paint)) {
            overlayRect = rect;
            overlayPaint = paint;
            postInvalidate();
        }
    }

    public final void reset() {
        // Bumping generation first makes any movie decode still in flight be discarded when it
        // posts back; the rest clears image, movie and source, drops any layer and cancels the
        // load task.
        generation.incrementAndGet();
        setImage(null, null, null);
        movie = null;
        imageSource = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
            applyLayerType(flipboard.gui.LayerType.none);
        sourceSize = null;
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    public final void setBitmapResource(int resourceId) {
        BitmapEntry entry = BitmapCache.instance
                .acquireById(resourceId);
        setImage(entry, null, null);
    }

    public final void setBitmap(Bitmap bitmap) {
        BitmapEntry entry = BitmapCache.instance.wrap(bitmap);
        setImage(entry, null, null);
    }

    public final void showImage(BitmapEntry bitmap) {
        setImage(bitmap, null, null);
    }

    public synchronized final void setImage(BitmapEntry image,
            PointF imageFocus, Point size) {

        FlipboardManager.instance
                .checkUiThread("FLBitmapView:setBitmap");

        // Passing the same entry again does nothing, so a repeat call doesn't release the
        // reference the view holds; the view takes over the caller's reference to image and later
        // releases it with unref.
        if (bitmap != image) {
            if (bitmap != null) {
                bitmap.unref();
                bitmap = null;
            }
            if (scaledBitmap != null) {
                scaledBitmap.unref();
                scaledBitmap = null;
            }
            bitmap = image;
            if (imageFocus == null) {
                imageFocus = defaultFocus;
            }
            focus = imageFocus;
            // Without an explicit size the bitmap's own dimensions become the source size that
            // onMeasure uses; a null image with a null size leaves sourceSize unchanged.
            if (size == null && bitmap != null) {
                size = new Point(bitmap.getWidth(), bitmap.getHeight());
            }
            setSourceSize(size);
            // Reset so the new image produces exactly one load notice.
            loadNotified = false;
            scheduleLoad();
        }
    }

    @Override
    protected final void onMeasure(int ws, int hs) {
        // Only reported when that manager flag is set; measurement goes on regardless.
        if ((FlipboardManager.instance.isFlipsterEnabled) && 
        		(sourceSize == null || sourceSize.x == 0 || sourceSize.y == 0)) {
            System.err
                    .println("ImageView was measured before setting how big it was be");
        }
        int wr = View.MeasureSpec.getSize(ws);
        int hr = View.MeasureSpec.getSize(hs);
        int ww = View.MeasureSpec.getMode(ws);
        int hm = View.MeasureSpec.getMode(hs);
        // With no usable source size the view takes whatever size the spec offers.
        if ((sourceSize == null) || (sourceSize.x == 0)
                || (sourceSize.y == 0)) {
            setMeasuredDimension(wr, hr);
        } else {
            // Keep the source aspect ratio within the measure constraints
            float ratio = (float) sourceSize.x / (float) sourceSize.y;

            // Width fixed: height follows the aspect ratio, capped by an AT_MOST height. Example:
            // source 400x300, width EXACTLY 200, height AT_MOST 500 gives fittedHeight 150, so hr
            // becomes 150.
            if (ww == View.MeasureSpec.EXACTLY) {
                int fittedHeight = (int) (wr / ratio);
                if (hm != View.MeasureSpec.EXACTLY) {
                    if (hm == View.MeasureSpec.AT_MOST) {
                        hr = Math.min(hr, fittedHeight);
                    } else {
                        hr = fittedHeight;
                    }
                }
            } else if (ww == View.MeasureSpec.AT_MOST) {
                // Width AT_MOST with an exact height: the width shrinks to hr times the ratio when
                // that is smaller.
                if (hm == View.MeasureSpec.EXACTLY) {
                    wr = (int) Math.min(wr, hr * ratio);
                } else if (hm == View.MeasureSpec.AT_MOST) {
                    // Both AT_MOST: a source that fits in both is shown at its natural size,
                    // otherwise it shrinks by the larger overflow. Example: source 800x600 in
                    // 400x400 gives scale max(2, 1.5) = 2 and a size of 400x300.
                    if (hr > sourceSize.y && wr > sourceSize.x) {
                        wr = sourceSize.x;
                        hr = sourceSize.y;
                    } else {
                        float scale = Math.max((float) sourceSize.x / wr,
                                (float) sourceSize.y / hr);
                        wr = (int) (sourceSize.x / scale);
                        hr = (int) (sourceSize.y / scale);
                    }
                } else {
                    // Height unspecified: it follows the width through the ratio.
                    hr = (int) (wr / ratio);
                }
            } else {
                // Width unspecified: the height is kept if exact, capped at the source height if
                // AT_MOST, or set to the source height otherwise, and the width then follows the
                // ratio.
                if (hm != View.MeasureSpec.EXACTLY) {
                    if (hm == View.MeasureSpec.AT_MOST) {
                        hr = Math.min(hr, sourceSize.y);
                    } else {
                        hr = sourceSize.y;
                    }
                }
                wr = (int) (hr * ratio);
            }
            setMeasuredDimension(wr, hr);
        }
    }

    @Override
    protected final void onLayout(boolean changed, int left,
            int top, int right, int bottom) {
        // A size change invalidates the cropped copy, so it is released to be rebuilt for the new
        // bounds; re-toggling with the current position then reschedules loading, or movie
        // handling when a source is set.
        if (changed && scaledBitmap != null) {
            scaledBitmap.unref();
            scaledBitmap = null;
        }
        if (changed && bitmap != null) {
            onToggled(AndroidUtil.isHostActivityActive(this), flipPosition);
        }
    }

    @Override
    protected final synchronized void onAttachedToWindow() {
        // Only views with a movie or a pending movie source listen for flip events; listening is
        // never cleared here, so ancestor containers are asked to refresh once per view.
        boolean hasMovie = movie != null || imageSource != null;
        attached = true;
        if (hasMovie) {
            if (!listening) {
                listening = true;
                if (!registered) {
                    FlipManager.addListener(this);
                    registered = true;
                }
                AndroidUtil.forEachAncestorOfType(this,
                        FlippingContainer.class, new AttachedListener(this));
            }
        }
        super.onAttachedToWindow();
    }

    @Override
    protected final synchronized void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Marks the view as unplaced so queued SetBitmapRunnable tasks skip it.
        flipPosition = Integer.MIN_VALUE;
        if (scaledBitmap != null) {
            // With recycleOnDetach each entry is also evicted from BitmapCache before the view
            // drops its reference.
            if (recycleOnDetach)
                BitmapCache.instance.evict(scaledBitmap);
            scaledBitmap.unref();
            scaledBitmap = null;
        }
        if (bitmap != null) {
            if (recycleOnDetach)
                BitmapCache.instance.evict(bitmap);
            bitmap.unref();
            bitmap = null;
        }
        if (registered) {
            FlipManager.removeListener(this);
            registered = false;
        }
    }

    @Override
    public final synchronized void onToggled(boolean active, int pos) {
        this.flipPosition = pos;
        flipVisible = active;
        // Views without a movie source just schedule preparation of the scaled bitmap again.
        if (active) {
            if (imageSource == null) {
                scheduleLoad();
            } else {

                // Only the page at position 0 plays its movie; resumeMovie continues playback from
                // the frame frozen during the flip.
                if (flipPosition == 0) {
                    resumeMovie();
                    if (movie != null && movie.duration() > 0) {
                        invalidate();
                    }
                }
                // Near the settled page the movie load task runs: at once at position 0, or after
                // 500 ms for a neighbour within settleThreshold.
                if (Math.abs(pos) <= settleThreshold) {
                    if (pos == 0) {
                        cancelLoad();
                    } else {
                        FlipboardManager.instance.postDelayed(500,
                                new CancelLoadRunnable(this));
                    }
                } else {
                    // Free movie data when not visible
                    movie = null;
                    // Farther pages also stop listening for flip events and drop any layer.
                    if (registered) {
                        FlipManager.removeListener(this);
                        registered = false;
                    }
                    applyLayerType(flipboard.gui.LayerType.none);
                }
            }
        } else {
            // Inactive views release the movie too; position and visibility are still recorded
            // above.
            movie = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    synchronized final BitmapEntry prepareScaledBitmap() {
        // Runs from PrepareScaledRunnable posted to BitmapCache; it does nothing once a scaled
        // entry exists or while the content area is empty, and returns whatever scaledBitmap then
        // holds.
        if (bitmap != null && scaledBitmap == null) {
            int width = this.getWidth() - getPaddingLeft() - getPaddingRight();
            int height = this.getHeight() - getPaddingTop() - getPaddingBottom();
            if (0 < width && 0 < height) {
                int sw = bitmap.getWidth();
                int sh = bitmap.getHeight();
                if (bitmapSize == null) {
                    bitmapSize = new Point(sw, sh);
                } else {
                    bitmapSize.set(sw, sh);
                }
                // By default the whole bitmap is drawn into the padded content box, which is what
                // scale types other than FILL and FIT use.
                srcRect = new Rect(0, 0, sw, sh);
                dstRect = new RectF(getPaddingLeft(), getPaddingTop(),
                        getPaddingLeft() + width, getPaddingTop() + height);

                switch (scaleType) {
                default:
                    break;
                case FILL:
                    // FILL crops the bitmap to the view's aspect ratio around the focus. Example:
                    // bitmap 1000x500, content 300x300, focus x 0.5: nh = 500, left = max(0,
                    // min(500, 500 - 250)) = 250, srcRect (250,0,750,500), and mappedRect spans
                    // -150 to 450 horizontally.
                    boolean tooWide = (float) sw / sh > (float) width / height;
                    if (tooWide) {
                        int nh = width * sh / height;
                        int left = (int) Math.max(
                                0,
                                Math.min(sw - nh,
                                        sw * focus.x - nh / 2f));
                        srcRect = new Rect(left, 0, left + nh, sh);
                        mappedRect = new RectF(-srcRect.left * height / sh,
                                getPaddingTop(), (-srcRect.left + sw) * height
                                        / sh, getPaddingTop()
                                        + height);
                    } else {
                        int nw = height * sw / width;
                        int top = (int) Math.max(
                                0,
                                Math.min(sh - nw, sh * focus.y - nw / 2f));
                        srcRect = new Rect(0, top, sw, top + nw);
                        mappedRect = new RectF(getPaddingLeft(), -srcRect.top
                                * width / sw, getPaddingLeft() + width, width
                                * (-srcRect.top + sh) / sw);
                    }
                    break;
                case FIT:
                    // In FIT the flag means the bitmap is relatively taller than the view, so it
                    // fills the height and is centred horizontally. Example: bitmap 400x200 in
                    // 300x300 takes the other branch: scale 0.75, top (300 - 150) / 2 = 75,
                    // dstRect from 75 to 225 vertically.
                    tooWide = (float) sw / sh < (float) width / height;
                    if (tooWide) {
                        float scaleFactor = (float) height / sh;
                        int left = (width - (int) (sw * scaleFactor)) / 2;
                        dstRect = new RectF(left, getPaddingTop(), left
                                + sw * scaleFactor, getPaddingTop() + height);
                    } else {
                        float scaleFactor = (float) width / sw;
                        int top = (height - (int) (sh * scaleFactor)) / 2;
                        dstRect = new RectF(getPaddingLeft(), top,
                                getPaddingLeft() + width, top + sh
                                        * scaleFactor);
                    }
                    mappedRect = new RectF(dstRect);
                    break;
                }

                // A smaller copy is cut only when caching is allowed or the bitmap exceeds the
                // recorded canvas limits.
                if (cacheable || sw > maxBitmapWidth || sh > maxBitmapHeight) {
                    // Downscaling case: e.g. srcRect 500 wide into dstRect 300 wide crops at scale
                    // 0.6, and srcRect then covers the whole smaller copy.
                    if (srcRect.width() > dstRect.width()) {
                        bitmap = BitmapCache.instance.retain(bitmap);
                        scaledBitmap = bitmap.crop(srcRect, dstRect.width()
                                / srcRect.width());
                        if (scaledBitmap != null) {
                            srcRect = new Rect(0, 0, scaledBitmap.getWidth(),
                                    scaledBitmap.getHeight());
                        }

                    } else {
                        // Without downscaling, a copy at scale 1 is cut only when the source area
                        // exceeds the destination area by more than 50000, and srcRect moves to
                        // the copy's origin.
                        float cropped = srcRect.width() * srcRect.height()
                                - dstRect.width() * dstRect.height();
                        if (cropped > 50000.0f) {
                            bitmap = BitmapCache.instance.retain(bitmap);
                            scaledBitmap = bitmap.crop(srcRect, 1.0f);
                            if (scaledBitmap != null) {
                                srcRect = new Rect(0, 0, srcRect.width(),
                                        srcRect.height());
                            }
                        }
                    }
                }
                // Without a crop the full bitmap is used as the scaled entry, with its own
                // reference.
                if (scaledBitmap == null) {
                    scaledBitmap = BitmapCache.instance.retain(bitmap);
                }
                if (scaledBitmapSize == null) {
                    scaledBitmapSize = new Point(scaledBitmap.getWidth(),
                            scaledBitmap.getHeight());
                } else {
                    scaledBitmapSize.set(scaledBitmap.getWidth(),
                            scaledBitmap.getHeight());
                }
                // Posts the load notice with the full entry so the image view learns the image is
                // ready.
                notifyLoaded(bitmap);
            }
        }
        return scaledBitmap;
    }

    private synchronized void scheduleLoad() {
        // Pages outside positions -4 to 6, including an unplaced view at Integer.MIN_VALUE, and
        // views whose scaled entry already has pixels only get a load notice; notifyLoaded ignores
        // entries without pixels, so nothing is prepared until the view is toggled into range.
        if ((flipPosition < -4 || flipPosition > 6)
                || (scaledBitmap != null && scaledBitmap.hasBitmap())) {
            notifyLoaded(scaledBitmap);
        } else {
            BitmapCache.instance.post(new PrepareScaledRunnable(this));
        }
    }

    final void cancelLoad() {
        // Executes the load task at most once per setSource: the compareAndSet lets only the first
        // caller through, whether onToggled, the delayed CancelLoadRunnable or setSource.
        if (loadTask != null && loadCancelled != null) {
            if (loadCancelled.compareAndSet(false, true)) {
                AndroidUtil.executeAsyncTask(loadTask);
            }
        }
    }

    final void loadMovie() {
        // Captured before decoding so a reset during the work, which bumps generation, makes the
        // result be dropped.
        int oldGeneration = generation.get();

        if (imageSource != null && movie == null) {
            Movie newMovie = null;
            Reference<Movie> movieRef;
            // The map lock is held only for lookups and updates, not while reading and decoding.
            synchronized (movieCache) {
                movieRef = movieCache.get(imageSource);
            }
            if (movieRef != null) {
                newMovie = movieRef.get();
            }
            // A soft reference cleared by the collector counts as a miss, so the data is read and
            // decoded again.
            if (newMovie == null) {
                DownloadData data = imageSource.getData();
                try {
                    byte[] buf = data.readBytes();
                    newMovie = Movie.decodeByteArray(buf, 0, buf != null ? buf.length : 0);

                    // Prune dead references and store this decoded movie
                    synchronized (movieCache) {
                        // Dead keys are collected first and removed after the walk, since removing
                        // from the map while iterating its key set would break the iterator.
                        LinkedList<Download> dead = new LinkedList<Download>();
                        for (Iterator<Download> it = movieCache.keySet()
                                .iterator(); it.hasNext();) {
                            Download download = it.next();
                            Reference<Movie> ref = movieCache.get(download);
                            if (ref.get() == null) {
                                dead.add(download);
                            }
                        }
                        for (Iterator<Download> it = dead.iterator(); it
                                .hasNext();) {
                            movieCache.remove(it.next());
                        }
                        movieCache.put(imageSource, new SoftReference<Movie>(
                                newMovie));
                    }
                } catch (IOException e) {
                    newMovie = null;
                } catch (OutOfMemoryError e) {
                    // On running out of memory the cache is purged, the source is cleared so
                    // onDraw takes the bitmap path, and the download is shown as a still bitmap on
                    // the UI thread instead.
                    BitmapCache.instance.purgeForAllocation(0);
                    Download download = imageSource;
                    imageSource = null;
                    FlipboardManager.instance
                            .postToUiThread(new LoadBitmapRunnable(this,
                                    download));
                    newMovie = null;
                }
            }
            // Only a movie for the unchanged generation is posted; ShowMovieRunnable checks the
            // generation again on the UI thread.
            if (newMovie != null && generation.get() == oldGeneration) {
                FlipboardManager.instance.postToUiThread(new ShowMovieRunnable(
                        this, oldGeneration, newMovie));
            }
        }
    }

    public final boolean hasImage() {
        // True when the scaled entry holds pixels or a movie is set; an entry still waiting for
        // its pixels doesn't count.
        return (scaledBitmap != null && scaledBitmap.hasBitmap())
                || movie != null;
    }

    @Override
    protected final synchronized void onDraw(Canvas canvas) {
        // Records the canvas limits that prepareScaledBitmap compares bitmap sizes against.
        if (canvas.isHardwareAccelerated()) {
            maxBitmapWidth = canvas.getMaximumBitmapWidth();
            maxBitmapHeight = canvas.getMaximumBitmapHeight();
        }
        // The matrix from setMatrix is applied on top of the canvas's current transform.
        if (matrix != null && !matrix.isIdentity()) {
            Matrix canvasMatrix = canvas.getMatrix();
            canvasMatrix.preConcat(matrix);
            canvas.setMatrix(canvasMatrix);
        }
        if (movie != null) {
            if (movie.duration() > 0) {
                long rttime = SystemClock.elapsedRealtime();
                // While a flip runs movieTime is not advanced, so the movie holds its frame.
                if (!flipping) {
                    movieTime = (int) ((rttime - movieStartTime) % movie
                            .duration());
                }
                movie.setTime(movieTime);
                // Only the settled, visible page keeps scheduling redraws, which is what advances
                // the animation.
                if (flipPosition == 0 && flipVisible && !flipping) {
                    postInvalidateDelayed(44);
                }
            }
            canvas.save();
            // The source is centred, then scaled about its centre: FIT uses the smaller ratio so
            // it fits, other types the larger so it covers. Example: view 300x300, source 150x100
            // gives scales 2 and 3, and FILL uses 3.
            if (sourceSize != null && sourceSize.x > 0 && sourceSize.y > 0) {
                float scaleX = (float) getWidth() / (float) sourceSize.x;
                float scaleY = (float) getHeight() / (float) sourceSize.y;
                canvas.translate((getWidth() - sourceSize.x) / 2,
                        (getHeight() - sourceSize.y) / 2);
                float scale;
                if (scaleType == ScaleType.FIT) {
                    scale = Math.min(scaleX, scaleY);
                } else {
                    scale = Math.max(scaleX, scaleY);
                }
                movie.width();
                canvas.scale(scale, scale, sourceSize.x / 2,
                        sourceSize.y / 2);
            }
            movie.draw(canvas, 0, 0);
            canvas.restore();
        } else if (imageSource == null)
            try {
                boolean animating = false;
                // A locked view asks the entry for its bitmap inside the draw pass and posts the
                // load notice itself.
                if (this.locked && this.scaledBitmap != null
                        && !this.scaledBitmap.hasBitmap()) {
                    this.scaledBitmap.getBitmap();
                    notifyLoaded(this.scaledBitmap);
                }
                // Until the bitmap has pixels a fading view shows only its placeholder.
                if (this.fadeIn) {
                    if (this.scaledBitmap == null
                            || !this.scaledBitmap.hasBitmap()) {
                        if (this.placeholder != null) {
                            this.placeholder.setBounds(0, 0, this.getWidth(),
                                    this.getHeight());
                            this.placeholder.draw(canvas);
                        }
                        return;
                    }
                    // The fade starts once: fadeIn is cleared, and on a hardware canvas at
                    // position 0 the view drops to alpha 0 on a hardware layer and animates to 1
                    // over 300 ms; elsewhere the bitmap simply appears.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                        fadeIn = false;
                        if (flipPosition == 0 && canvas.isHardwareAccelerated()) {
                            animating = true;
                            applyLayerType(flipboard.gui.LayerType.hardware);
                            setAlpha(0.0f);
                            animate().alpha(1.0f).setDuration(300)
                                    .setInterpolator(fadeInterpolator)
                                    .setListener(animatorListener);
                        }
                    }
                    // The frame that starts the fade draws only the placeholder.
                    if (animating) {
                        if (this.placeholder != null) {
                            this.placeholder.setBounds(0, 0, this.getWidth(),
                                    this.getHeight());
                            this.placeholder.draw(canvas);
                        }
                        return;
                    }
                }
                // The background is drawn only when the bitmap may not cover the whole view:
                // during a fade, with FIT, without pixels, or with transparency.
                if (this.fadeIn || this.scaleType == ScaleType.FIT
                        || this.scaledBitmap == null
                        || (!this.scaledBitmap.hasBitmap())
                        || this.scaledBitmap.hasAlpha()) {
                    super.onDraw(canvas);
                }
                if (this.scaledBitmap != null && this.scaledBitmap.hasBitmap()) {
                    this.scaledBitmap.draw(canvas, this.srcRect, this.dstRect,
                            bitmapPaint);
                } else {
                    if (this.placeholder != null) {
                        this.placeholder.setBounds(0, 0, this.getWidth(),
                                this.getHeight());
                        this.placeholder.draw(canvas);
                    }
                    // An entry without pixels triggers another preparation through scheduleLoad.
                    if (this.scaledBitmap != null) {
                        scheduleLoad();
                    }
                }
                if (foreground != null) {
                    foreground.setBounds(0, 0, getWidth(), getHeight());
                    foreground.draw(canvas);
                }
                if (this.overlayRect != null && this.overlayPaint != null) {
                    canvas.drawRect(this.overlayRect, this.overlayPaint);
                }
            } catch (RuntimeException e) {
                // Drawing a recycled bitmap is logged and the frame abandoned; any other runtime
                // error propagates.
                if (e.getMessage() != null
                        && e.getMessage().contains("recycled bitmap")) {
                    Logger.mainLogger.error(e);
                } else {
                    throw e;
                }
            }
    }

    synchronized void notifyLoaded(BitmapEntry entry) {
        // Posts at most one notice per image, since only setImage resets loadNotified; entries
        // without pixels are ignored and don't use up the notice.
        if ((entry != null) && (entry.hasBitmap())) {
            if (!loadNotified) {
                loadNotified = true;
                FlipboardManager.instance.postToUiThread(new SetBitmapRunnable(
                        this, entry));
            }
        }
    }

    protected final void displayImage(BitmapEntry image) {
        // Passes the entry to the owning FLImageView through its notifyError method.
        imageView.notifyError(image);
    }

    @Override
    public final boolean isOpaque() {
        // Reporting not opaque makes the framework still draw whatever lies behind the view.
        return false;
    }

    @Override
    public final void postInvalidate() {
        // A NullPointerException from the framework call is logged as a warning instead of
        // propagating.
        try {
            super.postInvalidate();
        } catch (NullPointerException e) {
            Logger.mainLogger.warn(e);
        }
    }

    final void setFadeIn(boolean fadeIn) {
        // Fade-in is kept only where the property animation it relies on is available.
        this.fadeIn = fadeIn && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    final void setSourceSize(Point size) {
        FlipboardManager.instance.checkUiThread("FLBitmapView:setSize");
        // A null size is ignored, and an equal size causes no relayout.
        if (size != null && (sourceSize == null || !size.equals(sourceSize))) {
            sourceSize = size;
            requestLayout();
        }
    }

    @Override
    public final void onEvent(Object source, Object eventObject,
            Object data) {
        // The event object is cast to FlipEvent; a flip start freezes movie time, and flips going
        // idle post a task that resumes the movie on the UI thread if the view is at position 0
        // and visible.
        FlipEvent event = (FlipEvent) eventObject;
        if (event == FlipEvent.flipStarted) {
            if (!flipping) {
                flipping = true;
            }
        } else if (event == FlipEvent.flipsIdle) {
            FlipboardManager.instance.postToUiThread(new ReanimateRunnable(
                    this));
        }
    }

    /**
     * Display a decoded movie in place of the bitmap.
     */
    final void setMovie(Movie movie) {
        FlipboardManager.instance.checkUiThread("FLBitmapView:setMovie");
        // Registers for flip events so flips can pause and resume playback.
        if (!registered) {
            FlipManager.addListener(this);
            registered = true;
        }
        this.movie = movie;
        this.movie.setTime(0);
        // A source size that differs from the movie's is replaced and counted as a usage event.
        if (sourceSize == null) {
            sourceSize = new Point(movie.width(), movie.height());
        } else if (sourceSize.x != movie.width()
                || sourceSize.y != movie.height()) {
            sourceSize = new Point(movie.width(), movie.height());
            UsageEvent.trackCount("unwanted.wrong_image_size_gif");
        }
        this.fadeIn = false;
        // Movies are drawn on a software layer.
        applyLayerType(flipboard.gui.LayerType.software);
        // Notifies the image view with the current bitmap entry, which may be null.
        displayImage(bitmap);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void applyLayerType(flipboard.gui.LayerType type) {
        // No-op before Honeycomb; any type other than software or hardware maps to none, and the
        // layer only changes when it differs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            int layerType = View.LAYER_TYPE_NONE;
            switch (type) {
            case software:
                layerType = View.LAYER_TYPE_SOFTWARE;
                break;
            case hardware:
                layerType = View.LAYER_TYPE_HARDWARE;
                break;
            default:
                break;
            }
            if (layerType != getLayerType()) {
                setLayerType(layerType, null);
            }
        }
    }

    final void setSource(Download imageSource) {
        // A fresh flag lets the new task run once, independent of the previous source's task.
        loadCancelled = new AtomicBoolean();
        this.imageSource = imageSource;
        createLoadTask();
        if (attached) {
            // An attached view already at position 0, or within settleThreshold past it, starts
            // loading right away.
            if (flipPosition >= 0 && flipPosition <= settleThreshold) {
                cancelLoad();
            }
            // MovieCallback is handed to each FlippingContainer ancestor, once per view since
            // listening stays set.
            if (!listening) {
                listening = true;
                AndroidUtil.forEachAncestorOfType(this,
                        FlippingContainer.class, new MovieCallback(this));
            }
        }
    }

    final void createLoadTask() {
        loadTask = new MovieLoadTask(this);
    }

    final void resumeMovie() {
        FlipboardManager.instance.checkUiThread("FlBitmapView:reanimateMovie");
        // Only acts after a flip froze playback.
        if (flipping) {
            flipping = false;
            // Example: duration 1000, frozen movieTime 300, clock 12500 gives a start of 200, so
            // onDraw computes (12500 - 200) % 1000 = 300 and playback continues from the frozen
            // frame.
            if (movie != null) {
                // Shift the start time so playback continues at movieTime
                movieStartTime = (int) (SystemClock.elapsedRealtime() % movie
                        .duration()) - movieTime;
                invalidate();
            }
        }
    }
}
