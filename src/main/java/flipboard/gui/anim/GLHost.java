/*
 * Renders a stack of flip pages, pairs of tile halves and one reordering tile with OpenGL ES 1.0
 * on the GLSurfaceView render thread. Other threads change that state only through methods holding
 * a reentrant semaphore lock, and each frame holds the same lock throughout. pages keeps the start
 * bookend first and the end bookend last, so regular page i sits at pages slot i + 1. Each
 * onDrawFrame frees or pools stale textures, derives each flipping page's angle from its progress,
 * picks and depth-sorts the pages to draw, animates the tile pairs, and posts completion work to
 * the UI thread.
 */
package flipboard.gui.anim;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.util.FloatMath;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import flipboard.app.Drawables;
import flipboard.app.FlipboardApplication;
import flipboard.io.BitmapCache;
import flipboard.io.BitmapEntry;
import flipboard.service.FlipboardManager;
import flipboard.util.CommonUtil;
import flipboard.util.Logger;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GLHost implements GLSurfaceView.Renderer {

    /**
     * Smallest angle, pi/20 radians (9 degrees), by which a page must exceed the page before it to
     * be drawn; tile halves within this much of 0 or pi are also skipped.
     */
    public static float ANGLE_EPSILON = (float)Math.PI / 20;
	
    /**
     * Set by onSizeChanged; the next frame then deletes every page texture instead of pooling it,
     * and clears the flag after drawing.
     */
    private boolean sizeChanged;
    /**
     * Scale of the z-axis.
     */
    private float depthScale;
    private final GLSurfaceView view;
    private final FlipView controller;
    /**
     * Copied into wasAnimating at the start of each frame. While set, a turning page that reaches
     * full progress is not yet reported ready, and a frame with nothing to draw redraws
     * lastDrawnPage instead of clearing the color buffer.
     */
    private boolean animating;
    /**
     * Last page of the depth-sorted list in the latest frame that drew pages; kept as the fallback
     * to redraw while animating when no page passes the visibility test.
     */
    private FlipPage lastDrawnPage;
    /**
     * Upper bound on cachedBitmaps when a texture is offered for reuse from a call that has a GL
     * context; zero until setMaxCachedBitmaps, and not applied when recycleOrCache gets a null GL.
     */
    private int maxCachedBitmaps;

    /**
     * Part of the power-of-two back texture that the back image fills, as width and height
     * fractions; (1, 1) when non-power-of-two textures are supported.
     */
    PointF textureScale;
    /**
     * Negative z offset the modelview is translated by every frame, proportional to the surface
     * height; set in onSurfaceChanged.
     */
    protected float cameraDistance;
    protected FlipPage reorderingTile;
    public boolean npotSupported;

    /**
     * Set by releaseBitmaps before it takes the lock, and cleared by allowBitmaps.
     */
    boolean bitmapsDisabled;

    /**
     * Intrinsic sizes of the flipFront and flipBack drawables, placed at the origin; backBounds
     * gives the used fraction of the padded back texture.
     */
    Rect frontBounds;
    Rect backBounds;

    /**
     * The interpolator used for the page turn animation.
     */
    private final Interpolator flipInterpolator;

    /**
     * The interpolator used for the tile pushup animation.
     */
    private final Interpolator tileInterpolator;

    /**
     * Bookend pages placed before and after the regular pages.
     */
    private FlipDownIndicator startBookEnd;
    private FlipUpIndicator endBookEnd;

    /**
     * Angle at which a page stands edge-on; PageDepthComparator uses it to choose which of two
     * pages draws first.
     */
    final float RIGHT_ANGLE = (float) Math.PI / 2;

    /**
     * Index 0 holds the front texture and index 1 the back texture, both generated in
     * onSurfaceCreated; getTextureIds hands out this array itself.
     */
    private int[] textureIds = new int[2];
    /**
     * Single permit, not fair. Reentrancy comes from lockOwner and lockCount, so the semaphore is
     * taken once per outermost lock.
     */
    private final Semaphore lock = new Semaphore(1, false);

    public Logger flashLog = Logger.getLogger("flashing");

    /**
     * Thread holding the permit, or null when free; compared against the caller to tell a nested
     * call from one that must wait.
     */
    private Thread lockOwner;
    /**
     * Logging times: when the outermost lock call began and when the permit was granted, so unlock
     * can tell the wait apart from the hold.
     */
    private long lockStartTime;
    private long lockAcquiredTime;
    private String lockReason;
    /**
     * Nesting depth of the owner's lock calls; the permit is released only when unlock brings it
     * back to 0.
     */
    private AtomicInteger lockCount = new AtomicInteger();

    /**
     * Textures of recycled pages kept for reuse, matched by their size.
     */
    private List<CachedBitmap> cachedBitmaps = new ArrayList<CachedBitmap>();

    /**
     * Stack of pages.
     */
    private final ArrayList<FlipPage> pages = new ArrayList<FlipPage>();

    /**
     * Collection of only the regular pages, not the bookends.
     */
    private final ArrayList<FlipPage> regularPages = new ArrayList<FlipPage>();

    /** Used to avoid recreating the object when drawing the page stack. */
    private final ArrayList<FlipPage> pagesToDraw = new ArrayList<FlipPage>();

    /**
     * Used to sort flips at different depths and to determine which axis are overlapping when two flips have the same
     * depth.
     */
    private final Comparator<FlipPage> depthComparator = new PageDepthComparator(this);

    /**
     * Pages whose textures are released on the next frame.
     */
    private final List<FlipPage> pagesToRecycle  = new ArrayList<FlipPage>(4);

    /**
     * Pairs of tiles being flipped, the incoming tile followed by the outgoing one.
     */
    private final ArrayList<FlipGLPage> tiles = new ArrayList<FlipGLPage>();

    /**
     * Runnables posted to the UI thread after the following rendered frames.
     */
    private final List<Runnable> pendingRunnables = new ArrayList<Runnable>();
    /**
     * Runnables moved here from pendingRunnables at the end of one frame and posted to the UI
     * thread at the end of the next; both lists are guarded by the pendingRunnables monitor.
     */
    private final List<Runnable> deferredRunnables = new ArrayList<Runnable>();

    public GLHost(FlipView flipView) {

        view = flipView.glView;
        controller = flipView;

        // Devices that rotate use the standard deceleration; others use a 0.6 factor, so their
        // page turns ease out less toward the end.
        if (FlipboardApplication.sInstance.shouldRotate()) {
            flipInterpolator = new DecelerateInterpolator();
        } else {
            flipInterpolator = new DecelerateInterpolator(0.6f);
        }

        tileInterpolator = new FlipInterpolator();
        // Only the intrinsic sizes are kept here; the bitmaps themselves are uploaded as textures
        // in onSurfaceCreated.
        Drawable drawable = view.getResources().getDrawable(Drawables.flipFront);
        frontBounds = new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable = view.getResources().getDrawable(Drawables.flipBack);
        backBounds = new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public final void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /**
     * Called on the processing views to acquire a lock against the rendering
     * thread. Critical for ensuring intermediate state is not hit by the
     * renderer.
     */
    public final void lock(String reason) {
        // A nested call from the owning thread only deepens lockCount. Any other thread blocks,
        // ignoring interrupts, until the permit frees, and only then records itself and the
        // timing, so those fields always describe the current holder.
        Thread thread = Thread.currentThread();

        if (thread == lockOwner) {
            lockCount.incrementAndGet();
        } else {
            long startTime = System.currentTimeMillis();
            lock.acquireUninterruptibly();
            lockStartTime = startTime;
            lockAcquiredTime = System.currentTimeMillis();
            lockReason = reason;
            lockOwner = thread;
            lockCount.incrementAndGet();
        }
    }

    /**
     * Same as lock but waits at most 20 ms for the permit. On timeout or interrupt it returns
     * false and changes nothing, and the caller must not then call unlock, which would throw
     * because the caller is not the owner.
     */
    public final boolean tryLock(String reason) {
        Thread thread = Thread.currentThread();
        boolean acquired = true;

        if (thread == lockOwner) {
            lockCount.incrementAndGet();
        } else {
            long startTime = System.currentTimeMillis();
            try {
                if (lock.tryAcquire(20, TimeUnit.MILLISECONDS)) {
                    lockStartTime = startTime;
                    lockAcquiredTime = System.currentTimeMillis();
                    lockReason = reason;
                    lockOwner = thread;
                    lockCount.incrementAndGet();
                } else {
                    acquired = false;
                }
            } catch (InterruptedException e) {
                acquired = false;
            }
        }

        return acquired;
    }

    public final void unlock() {
        // Each successful lock or tryLock needs exactly one unlock from the same thread, and any
        // other caller throws. The permit goes back only when the outermost call unwinds: lock,
        // lock, unlock keeps it held until the second unlock.
        Thread t = Thread.currentThread();
        if (t != lockOwner)
            throw new RuntimeException("wrong thread!");

        if (lockCount.decrementAndGet() == 0) {
            if (log.isEnabled()) {
                long now = System.currentTimeMillis();
                if (now - lockStartTime > 20) {
                    Object[] lockStats = {t.getName(), lockReason, (lockAcquiredTime - lockStartTime),
                            (now - lockAcquiredTime)};
                }
            }
            // Cleared before release, because clearing it afterwards could overwrite the owner
            // just set by the next thread to acquire.
            lockOwner = null;
            lock.release();
        }
    }

    public final GLSurfaceView getView() {
        return view;
    }

    /**
     * Add a regular page at a specific index, push other pages back.
     *
     * @param flip
     * @param index
     */
    public final void addPage(FlipPage flip, int index) {
        // Both bookends must already be set, since slot 0 of pages belongs to the start bookend.
        // Example: regular A(0), B(1) give pages [start, A, B, end]; addPage(C, 1) bumps B to 2
        // and the end bookend's index by one, then pages becomes [start, A, C, B, end].
        lock("addPage");
        try {
            if (startBookEnd == null || endBookEnd == null)
                throw new RuntimeException("Set start and end bookend pages before adding regular pages");

            for (int i = index + 1; i < pages.size(); i++) {
                FlipPage page = pages.get(i);
                page.index = page.index + 1;
            }

            flip.index = index;
            regularPages.add(index, flip);
            pages.add(index + 1, flip);
        } finally {
            unlock();
        }
    }

    /**
     * Ensure the specified page is dropped because it is no longer being
     * displayed to the user. There should no longer be a reference to this
     * page.
     */
    final void removePage(int index) {
        lock("removePage");

        try {
            // No GL context is passed, so a visible page that has a texture always has it pooled
            // rather than deleted, whatever maxCachedBitmaps says.
            FlipPage page = regularPages.remove(index);
            recycleOrCache(null, page, true);
            pages.remove(index + 1);
            // After the removal, slot index + 1 holds the former next page; it and every page
            // after it, end bookend included, drop by one. Removing 1 from A, B, C leaves C at
            // index 1.
            for (int i = index + 1; i < pages.size(); i++) {
                page = pages.get(i);
                page.index = page.index - 1;
            }
        } finally {
            unlock();
        }
    }

    public final void addTile(FlipGLPage flip) {
        // Tiles come in pairs, incoming then outgoing, and each accepted tile counts one animation
        // start. A null is logged and dropped before locking, so it neither starts an animation
        // nor enters the list.
        if (flip == null) {
            Logger.mainLogger.error("Null tileflip is being added");
            return;
        }

        lock("add tile");
        try {
            FlipManager.onAnimationStarted();
            tiles.add(flip);
        } finally {
            unlock();
        }
    }

    public final void setReorderingTile(FlipPage flip) {
        lock("setReorderingTile");
        try {
            // The replaced tile goes through removeReorderingTile, which re-enters the held lock,
            // so its texture is queued for release on the next frame.
            if (reorderingTile != null) {
                removeReorderingTile();
            }

            reorderingTile = flip;
            view.requestRender();
        } finally {
            unlock();
        }
    }

    public final void removeReorderingTile() {
        lock("removeReorderingTile");
        try {
            if (reorderingTile != null) {
                // Queued rather than released here, because freeing its texture needs the GL
                // context that only onDrawFrame is given.
                pagesToRecycle.add(reorderingTile);
                reorderingTile = null;
                view.requestRender();
            }
        } finally {
            unlock();
        }
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        String ext = gl.glGetString(GL10.GL_EXTENSIONS);
        // The extension list decides whether bitmaps of any size are uploaded directly or must be
        // padded to powers of two further down.
        npotSupported = ext.contains("GL_OES_texture_npot");

        String renderer = "GL_RENDERER = " + gl.glGetString(GL10.GL_RENDERER);
        String vendor = "GL_VENDOR = " + gl.glGetString(GL10.GL_VENDOR);
        String version = "GL_VERSION = " + gl.glGetString(GL10.GL_VERSION);
        String extensions = "GL_EXTENSIONS = " + gl.glGetString(GL10.GL_EXTENSIONS);

        // Nothing but textures
        gl.glEnable(GL10.GL_TEXTURE_2D);

        gl.glShadeModel(GL10.GL_SMOOTH);

        gl.glClearColor(0f, 0f, 0f, 0f);
        gl.glClearDepthf(1f);
        gl.glEnable(GL10.GL_DEPTH_TEST);

        // Source colors are taken as premultiplied by alpha; blending itself is switched on only
        // around drawing the reordering tile.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Depth buffer is always cleared, so this shouldn't impact performance
        gl.glDepthFunc(GL10.GL_LEQUAL);

        // Set really nice perspective calculations
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

        // A new surface brings a new context, so both ids are deleted (names of 0 are ignored) and
        // regenerated. The front bitmap is uploaded at its own size, and its cache entry is
        // released once GL has copied the pixels.
        gl.glDeleteTextures(2, textureIds, 0);
        gl.glGenTextures(1, textureIds, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        BitmapEntry frontEntry = BitmapCache.instance.acquireById(Drawables.flipFront);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, frontEntry.getBitmap(), 0);
        frontEntry.unref();
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);

        gl.glGenTextures(1, textureIds, 1);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[1]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        BitmapEntry backEntry = BitmapCache.instance.acquireById(Drawables.flipBack);
        backEntry.getHeight();

        Bitmap backBitmap = backEntry.getBitmap();
        boolean del = false;
        boolean oom = false;
        // A bitmap with no known config is converted to ARGB_8888 before upload. If that copy runs
        // out of memory, the cache is purged by the bitmap's pixel count and the copy is tried
        // once more; a second failure propagates. The entry is then released and the copy is
        // recycled after upload.
        if (backBitmap.getConfig() == null) {
            try {
                backBitmap = backBitmap.copy(Bitmap.Config.ARGB_8888, false);
            } catch (OutOfMemoryError e) {
                oom = true;
            }

            if (oom) {
                BitmapCache.instance.purgeForAllocation(backBitmap.getWidth() * backBitmap.getHeight());
                backBitmap = backBitmap.copy(Bitmap.Config.ARGB_8888, false);
            }

            backEntry.unref();
            del = true;
        }

        // Without NPOT support an empty RGBA texture is allocated at the next power of two and the
        // bitmap is written into its corner. textureScale records the filled fraction: 300x400
        // pads to 512x512, for a scale of about 0.586 by 0.781.
        if (npotSupported) {
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, backBitmap, 0);
            textureScale = new PointF(1f, 1f);
        } else {
            int potWidth = CommonUtil.nextPowerOfTwo(backBitmap.getWidth());
            int potHeight = CommonUtil.nextPowerOfTwo(backBitmap.getHeight());
            gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, potWidth, potHeight, 0, GL10.GL_RGBA,
                    GL10.GL_UNSIGNED_BYTE, null);
            GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, backBitmap);
            textureScale = new PointF((float) backBounds.width() / potWidth, (float) backBounds.height() / potHeight);
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[1]);
        if (del) {
            backBitmap.recycle();
        } else {
            backEntry.unref();
        }

        // Rotating devices squash depth a little more, 0.4 against 0.45; the factor is applied to
        // z every frame before drawing.
        if (FlipboardApplication.sInstance.shouldRotate()) {
            depthScale = 0.4f;
        } else {
            depthScale = 0.45f;
        }
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        // Sets the current view port to the new size.
        gl.glClearColor(0f, 0f, 0f, 0f);
        gl.glViewport(0, 0, width, height);
        // Select the projection matrix
        gl.glMatrixMode(GL10.GL_PROJECTION);
        // Reset the projection matrix
        gl.glLoadIdentity();

        // Negative and linear in the height, so the camera backs further away on taller surfaces.
        // The page plane then sits at distance -cameraDistance from the eye, and the near plane
        // below reaches half the height in front of it.
        cameraDistance = height / -2f / FloatMath.sin(0.39269906f) * FloatMath.sin(1.1780972f);

        // Rendered with a 45 degree FOV. The 0.1 margins on the near and far
        // planes keep small offsets in z from being clipped.
        float aspectRatio = (float) width / height;
        GLU.gluPerspective(gl, 45, aspectRatio, -cameraDistance - height / 2f - 0.1f, -cameraDistance + 0.1f);
        // Select the modelview matrix
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        // Reset the modelview matrix
        gl.glLoadIdentity();

        // Enable face culling
        gl.glEnable(GL10.GL_CULL_FACE);
    }

    final void setMaxCachedBitmaps(int max) {
        this.maxCachedBitmaps = max;
    }

    /**
     * Recycles the textures used for the specified page.
     *
     * @param mustCacheForReuse
     *            Whether the texture may be pooled for reuse while the pool has room.
     */
    private void recycleOrCache(GL10 gl, FlipPage page, boolean mustCacheForReuse) {
        // A page without a texture has nothing to free, but bookends and other static pages are
        // still invalidated. An invisible page returns with its texture and state untouched.
        if (!page.hasTexture()) {
            if (page.staticContent) {
                page.invalidateTexture(gl);
            }
            return;
        }

        if (!page.isVisible())
            return;

        int textureId = page.textureId[0];
        int width = page.texWidth;
        int height = page.texHeight;

        // With no GL context the texture cannot be deleted, so it is pooled whatever the cap. With
        // a context, it is pooled only when reuse is requested and the pool is below
        // maxCachedBitmaps, and deleted otherwise. The pool keeps the size so takeCachedBitmap can
        // match it.
        if (gl == null || (mustCacheForReuse && cachedBitmaps.size() < maxCachedBitmaps)) {

            cachedBitmaps.add(new CachedBitmap(textureId, width, height));
            if (log.isEnabled()) {
                Object[] pooledTexture = {textureId};
            }

        } else {
            gl.glDeleteTextures(1, page.textureId, 0);
        }

        page.invalidateTexture(gl);
    }

    final int takeCachedBitmap(int width, int height) {
        // Searches back from the most recently pooled texture, takes the first exact width and
        // height match out of the pool and returns its id; 0, which GL never generates as a
        // texture name, means no match. With a pool of 256x256 then 512x512, asking for 512x512
        // returns the second id and leaves one entry.
        int index = cachedBitmaps.size();
        while (--index >= 0) {
            CachedBitmap cb = cachedBitmaps.get(index);
            if (cb.width == width && cb.height == height) {
                cachedBitmaps.remove(index);
                if (log.isEnabled()) {
                    Object[] takenTexture = {cb.textureId};
                }
                return cb.textureId;
            }
        }
        return 0;
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        // The whole frame runs under the lock, so page lists, tiles and the reordering tile cannot
        // change mid-frame; other threads' lock calls wait until it ends.
        lock("onDrawFrame");
        // Read once so every decision in this frame sees the same value, even if setAnimating runs
        // while the frame is drawn.
        boolean wasAnimating = animating;
        try {
            // Any pending tile keeps frames coming; flipping pages add to this below.
            boolean needsRender = !tiles.isEmpty();

            // Determine which pages to recycle and which need to take cached
            // bitmap.
            for (int i = pages.size(); --i >= 0;) {
                FlipPage flip = pages.get(i);
                // After a size change every page's texture is deleted rather than pooled;
                // otherwise only pages flagged needsRedraw give theirs up, offered to the pool.
                if (sizeChanged) {
                    recycleOrCache(gl, flip, false);
                } else if (flip.needsRedraw) {
                    recycleOrCache(gl, flip, true);
                }
            }
            // Queued pages, such as a replaced or removed reordering tile, are always deleted
            // rather than pooled, now that the GL context is at hand.
            if (pagesToRecycle.size() > 0) {
                for (int i = pagesToRecycle.size(); --i >= 0;) {
                    recycleOrCache(gl, pagesToRecycle.get(i), false);
                }
                pagesToRecycle.clear();
            }

            gl.glClearColor(0f, 0f, 0f, 0f);
            gl.glLoadIdentity();
            // Move the camera back from the pages.
            gl.glTranslatef(0.0f, 0.0f, cameraDistance);

            // Squash the Z axis to give perspective
            gl.glScalef(1f, 1f, depthScale);

            FlipPage lastFlip = null;
            int pagesDrawn = 0;

            // Sorts out which pages are visible.
            for (int i = 0, max = pages.size(); i < max; i++) {
                FlipPage flip = pages.get(i);

                // Pages reporting a bitmap load their texture here, on the GL thread, before any
                // of them are drawn.
                if (flip.hasBitmap()) {
                    flip.loadTexture(gl);
                }

                float t = 0;

                // A flippable page that is not running its own animation gets its angle from
                // progress: cur = toAngle + interpolated * (fromAngle - toAngle). With the
                // rotating-device interpolator, to 0, from pi and t 0.5, the interpolated value is
                // 0.75, so cur is 0.75 pi.
                if (flip.flippable && !flip.isAnimating()) {
                    t = flip.getFlipProgress();
                    float it = flipInterpolator.getInterpolation(t);
                    float a = flip.getToAngle();
                    float cur = a + it * (flip.getFromAngle() - flip.getToAngle());

                    // Ensure that pages that aren't flipping stay within bounds given who they were using,
                    // and make sure those edges are clipped.
                    if (cur < 0.001f) {
                        // Near 0 the angle snaps to exactly 0 when moving to the next page or not
                        // turning; near pi it snaps to pi when moving back or not turning.
                        if (flip.direction == PageDirection.NEXT || !flip.turning) {
                            cur = 0.0f;
                        }
                    } else if (cur >= 3.1405926535422957) {
                        if (flip.direction == PageDirection.PREVIOUS || !flip.turning) {
                            cur = 3.14159265f;
                        }
                    }

                    flip.setAngle(cur);

                    // At full progress the page stops being flippable and is reported ready, with
                    // its direction reported first if it turned. While animating, a turning page
                    // is held back and checked again on the next frame.
                    if (t == 1) {
                        if (!wasAnimating || !flip.turning) {
                            flip.flippable = false;
                            if (flip.turning) {
                                controller.onFlipDirectionChanged(flip.direction);
                            }
                            controller.onPageReady(flip);
                        }
                    }

                    // Set even at full progress, so one more frame follows the page being retired.
                    needsRender = true;
                }
                float lastAngle = 0;
                if (lastFlip != null) {
                    lastAngle = lastFlip.getAngle();
                }

                // Only draw a page whose angle differs enough from the page before it, while either of them flips.
                if (!(flip.getAngle() - lastAngle < ANGLE_EPSILON) && (flip.flippable || (lastFlip != null && lastFlip.flippable))) {
                    // If we're drawing the item partially, we have to re render
                    // it.
                    needsRender |= t > 0 && t < 1;
                    pagesToDraw.add(flip);
                    pagesDrawn++;
                }
                lastFlip = flip;
            }

            Object[] drawStats = {pagesDrawn};
            // The color buffer is also kept when nothing will be drawn but an animation fallback
            // page exists; only depth is reset then.
            if (pagesToDraw.isEmpty() && (!wasAnimating || lastDrawnPage == null)) {
                // Only clear if there are no pages to draw. Otherwise we get
                // flashing.
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
            } else {
                gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
            }

            if (!pagesToDraw.isEmpty()) {
                // Sorted with the depth comparator before drawing.
                Collections.sort(pagesToDraw, depthComparator);

                // Check every page.
                for (int a = 0, s = pagesToDraw.size(); a < s; a++) {
                    FlipPage flip = pagesToDraw.get(a);
                    flip.draw(gl);
                }

                // The last entry after sorting becomes the fallback for frames that draw no page.
                lastDrawnPage = pagesToDraw.get(pagesToDraw.size() - 1);
                pagesToDraw.clear();
            } else if (wasAnimating && (lastDrawnPage == null || lastDrawnPage.bitmapDirty)) {
                flashLog.warn("Pages were not being drawn anymore and we don't have backup: FLASH :(");
            } else {
                if (wasAnimating) {
                    // Redraw the last drawn page so the screen does not flash.
                    lastDrawnPage.draw(gl);
                    Object[] lastDrawnIndex = {lastDrawnPage.index};
                }
            }
            // Cleared only after this frame's textures were released, so one size change triggers
            // exactly one full release.
            sizeChanged = false;

            if (pagesDrawn > 0) {
                // Only when a page was drawn can you notify that the animation
                // is ended. Otherwise it flashes between animations or just
                // ends early.
                for (int i = tiles.size(); --i >= 0;) {
                    // Every tile's texture is deleted and the whole count is reported as ended
                    // from the UI thread; with the list cleared, the tile loops below do nothing
                    // this frame.
                    recycleOrCache(gl, tiles.get(i), false);
                }

                final int tileC = tiles.size();

                // Result has been shown, all the textures are now free.
                FlipboardManager.instance.postToUiThread(new RemoveTilesAfterDraw(this, tileC));
                tiles.clear();
            }

            // Pairs are walked backward from the last in steps of two, so removing a pair at count
            // and count + 1 never shifts a pair still to be visited.
            for (int count = tiles.size() - 2; count >= 0; count -= 2) {
                FlipGLPage inTile = tiles.get(count);
                FlipGLPage outTile = tiles.get(count + 1);

                // A null in any pair stops all tile work for the frame: every non-null tile is
                // deleted, the full count is reported ended, and the list is emptied.
                if (inTile == null || outTile == null) {
                    Logger.mainLogger.error(StringUtil.format("One of the tiles is null while moving, in %s, out %s", inTile, outTile));
                    for (int i = tiles.size(); --i >= 0;) {
                        FlipGLPage page = tiles.get(i);
                        if (page != null)
                            recycleOrCache(gl, page, false);
                    }

                    final int tileCount = tiles.size();

                    FlipboardManager.instance.postToUiThread(new RemoveTilesOnError(this, tileCount));
                    tiles.clear();
                    break;
                }

                float inProgress = inTile.getFlipProgress();
                float inAngle = tileInterpolator.getInterpolation(inProgress);
                // A tile keeps drawing while its progress is below 1, or after that while keepDrawing
                // is set and no bitmap is pending, and only while its owner is running; its angle
                // is then pi times the interpolated progress.
                boolean draw = inProgress < 1 || (inTile.keepDrawing && !inTile.bitmapPending);

                if (draw && inTile.owner != null && inTile.owner.isVisible()) {
                    inTile.setAngle((float) Math.PI * inAngle);
                } else {
                    // Animation finished.
                    // Immediately free existing bitmaps
                    recycleOrCache(gl, inTile, false);
                    recycleOrCache(gl, outTile, false);
                    // The higher index goes first so that count still points at the incoming tile.
                    tiles.remove(count + 1);
                    tiles.remove(count);

                    // One task per finished pair, matching the two starts counted when the pair
                    // was added.
                    FlipboardManager.instance.postToUiThread(new ResetTileCounterTask(this));
                }
            }

            if (tiles.size() > 0) {
                Object[] tileStats = {tiles.size()};
            }

            for (int count = tiles.size() - 2; count >= 0; count -= 2) {
                FlipGLPage inTile = tiles.get(count);
                FlipGLPage outTile = tiles.get(count + 1);

                if (inTile.hasBitmap()) {
                    inTile.loadTexture(gl);
                }

                if (outTile.hasBitmap()) {
                    outTile.loadTexture(gl);
                }


                // Before the incoming tile passes edge-on, it is drawn first, once more than
                // ANGLE_EPSILON from flat, then the outgoing tile. Past edge-on the outgoing tile
                // goes first, and is dropped once the incoming one is within ANGLE_EPSILON of pi.
                if (inTile.angle < (Math.PI / 2)) {
                    if(inTile.getAngle() > ANGLE_EPSILON)
                        inTile.draw(gl);
                    outTile.draw(gl);
                } else {
                    if (inTile.getAngle() < Math.PI - ANGLE_EPSILON) {
                        outTile.draw(gl);
                    }
                    inTile.draw(gl);
                }
            }

            // Draw the tile that is currently being reordered
            if (reorderingTile != null) {
                if (reorderingTile.hasBitmap()) {
                    reorderingTile.loadTexture(gl);
                }
                // Depth testing is off so the reordering tile shows over every page, and blending
                // is on for it alone; both are restored so the next frame starts in the state set
                // in onSurfaceCreated.
                gl.glDisable(GL10.GL_DEPTH_TEST);
                gl.glEnable(GL10.GL_BLEND);
                reorderingTile.draw(gl);
                gl.glDisable(GL10.GL_BLEND);
                gl.glEnable(GL10.GL_DEPTH_TEST);
            }

            if (needsRender)
                view.requestRender();

            // One error flag is read and logged per frame; drawing carries on regardless.
            int error = gl.glGetError();
            if (error != GL10.GL_NO_ERROR) {
                if (error == GL10.GL_OUT_OF_MEMORY) {
                    Logger.mainLogger.error("OpenGL is out of memory, that's bad");
                } else if (error == GL10.GL_INVALID_OPERATION) {
                    Logger.mainLogger.error("OpenGL says invalid operation");
                } else if (error == GL10.GL_INVALID_VALUE) {
                    Logger.mainLogger.error("OpenGL says invalid value");
                } else if (error == GL10.GL_INVALID_ENUM) {
                    Logger.mainLogger.error("OpenGL says invalid enum");
                } else if (error == GL10.GL_STACK_OVERFLOW) {
                    Logger.mainLogger.error("OpenGL says stack overflow");
                } else if (error == GL10.GL_STACK_UNDERFLOW) {
                    Logger.mainLogger.error("OpenGL says stack underflow");
                }
            }

            // Two-step handoff: runnables queued up to the end of frame N move to
            // deferredRunnables and are posted at the end of frame N + 1, so each one waits for at
            // least one complete frame after it was queued. The extra render request makes sure
            // that frame happens.
            synchronized (pendingRunnables) {
                // Post the runnables held back during the previous frame
                for (Runnable r : deferredRunnables) {
                    FlipboardManager.instance.postToUiThread(r);
                }

                deferredRunnables.clear();

                if (!pendingRunnables.isEmpty()) {
                    deferredRunnables.addAll(pendingRunnables);
                    pendingRunnables.clear();

                    // Render once more so the deferred runnables get posted.
                    view.requestRender();
                }
            }

        } finally {
            unlock();
        }
    }

    /**
     * Returns the specified regular page or either of the bookends if specified.
     */
    public final FlipPage getPage(int index) {
        // Index -1 gives the start bookend and getPageCount() the end bookend; anything else out
        // of range gives null. With 3 pages, index 3 is the end bookend and index 4 is null.
        FlipPage page = null;
        if (index >= 0 && index < regularPages.size())
            page = regularPages.get(index);
        else if (index == -1)
            page = startBookEnd;
        else if (index == regularPages.size())
            page = endBookEnd;
        return page;
    }

    public final int getPageCount() {
        return regularPages.size();
    }

    public final int[] getTextureIds() {
        return textureIds;
    }

    /**
     * Set the up bookend (top of all pages). Mandatory.
     *
     * @param indicator
     */
    public final void setStartBookEnd(FlipDownIndicator indicator) {
        lock("setStartBookEndPage");
        try {
            // Replacing removes the old bookend first, so pages holds exactly one start bookend at
            // slot 0 and regular page i stays at slot i + 1. Marking it static makes
            // recycleOrCache invalidate it even without a texture.
            if (startBookEnd != null) {
                pages.remove(startBookEnd);
            }

            startBookEnd = indicator;
            indicator.index = -1;
            pages.add(0, indicator);
            indicator.staticContent = true;
        } finally {
            unlock();
        }
    }

    public final FlipPage getStartBookEnd() {
        return startBookEnd;
    }

    public final void setEndBookEnd(FlipUpIndicator indicator) {
        lock("setEndBookEndPage");
        try {
            // The end bookend is always appended after any regular pages already added. Its index
            // is not set here; addPage and removePage shift it along with the others.
            if (endBookEnd != null) {
                pages.remove(endBookEnd);
            }
            endBookEnd = indicator;
            pages.add(indicator);
            indicator.staticContent = true;
        } finally {
            unlock();
        }
    }

    public final FlipUpIndicator getEndBookEnd() {
        return endBookEnd;
    }

    public final static Logger log = Logger.getLogger("flipper");

    public final void runOnGlThread(Runnable runnable) {
        // The runnable runs on the UI thread, posted by onDrawFrame at the end of the second frame
        // to finish after this call. Nothing here requests a render, so it waits until some frame
        // is drawn.
        synchronized (pendingRunnables) {
            pendingRunnables.add(runnable);
        }
    }

    final void releaseBitmaps() {
        bitmapsDisabled = true;
        lock("noBitmaps");
        try {
            // Tiles still animating are reported ended and dropped without freeing their textures
            // here.
            if (!tiles.isEmpty()) {
                FlipManager.onAnimationsEnded(tiles.size());
                tiles.clear();
            }

            // Only regular pages are touched; the bookends keep their textures.
            for (FlipPage page : regularPages) {
                page.releaseBitmap();
                page.textureId[0] = 0; // Texture already dropped
            }

            if (cachedBitmaps.size() > 0) {
                int[] textures = new int[1];
                for (CachedBitmap b : cachedBitmaps) {
                    textures[0] = b.textureId;
                }

                // With the pool emptied, takeCachedBitmap returns 0 until textures are pooled
                // again.
                cachedBitmaps.clear();
            }
        } finally {
            unlock();
        }
    }

    final void allowBitmaps() {
        bitmapsDisabled = false;
    }

    public final void onSizeChanged() {
        lock("setSizeChanged");
        try {
            // Set under the lock so it cannot change in the middle of a frame's release pass.
            sizeChanged = true;
        } finally {
            unlock();
        }
    }
}
