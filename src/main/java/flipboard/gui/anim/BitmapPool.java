/*
 * Reuses full-screen ARGB_8888 bitmaps for page snapshots. createInstance builds the single shared
 * pool and fills it with two bitmaps of the given size. captureView takes a pooled bitmap when the
 * view matches that size and otherwise allocates a one-off bitmap. recycleScreenshot returns
 * pool-sized snapshots while the pool holds fewer than two and hands the rest to BitmapCache. The
 * list is guarded by locking on itself.
 */
package flipboard.gui.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import flipboard.app.ColorRes;
import flipboard.app.FlipboardApplication;
import flipboard.gui.section.SectionPageLayout;
import flipboard.gui.toc.TileContainer;
import flipboard.io.BitmapCache;
import flipboard.util.Logger;
import flipboard.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

public final class BitmapPool {
    public static BitmapPool instance;
    /**
     * Must run before instance is read; instance is null until then.
     */
    public static void createInstance(int width, int height) {
        instance = new BitmapPool(width, height);
    }
    
    private BitmapPool(int width, int height) {
        this.width = width;
        this.height = height;
        bitmaps = new LinkedList<Bitmap>();
        fillPool();
        backgroundColor = FlipboardApplication.sInstance.getResources().getColor(ColorRes.pageBackground);
    }
    
    /** Allows resetting pool if current is wrong size.
     * @return true if an update was required */
    public final boolean updateSize(int width, int height) {
        // Only a real size change does work: every pooled bitmap is recycled and two new ones are
        // made while the lock is held, so captureView never polls a bitmap of the old size
        // mid-swap.
        if (this.width != width || this.height != height) {
            Logger.mainLogger.warn("updateSize %dx%d", width, height);
            this.width = width;
            this.height = height;
            synchronized (bitmaps) {
                while (!bitmaps.isEmpty()) {
                    BitmapCache.instance.recycle(bitmaps.remove());
                }
                fillPool();
            }
            return true;
        }
        return false;
    }
    
    private void fillPool() {
        // A zero or negative dimension leaves the pool empty until updateSize supplies a real
        // size.
        if (width > 0 && height > 0) {
            synchronized(bitmaps) {
                int bitmapCount = 2;
                for (int i = 0; i < bitmapCount; i++) {
                    bitmaps.add(BitmapCache.instance.createBitmap(width, height, Bitmap.Config.ARGB_8888));
                }
            }
        }
    }
    
    public final boolean hasBitmaps() {
        return (bitmaps.peek() != null);
    }
    
    public final PageSnapshot captureView(View view) {
        Bitmap bitmap = null;
        boolean opaque;
        
        // A view with no size yet is measured and laid out at the pool's size so it can still be
        // drawn into a pooled bitmap.
        if (view.getHeight() == 0 || view.getWidth() == 0) {
            screenshotLog.warn("Creating a screenshot from a view width no height or width. Shouldn't happen. Doing a layout myself to fix it");
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }

        // A view exactly the pool's size, such as 1080x1920 on a 1080x1920 pool, uses a pooled
        // bitmap and yields an opaque snapshot. In that case an empty pool makes the method return
        // null rather than allocate.
        boolean standardDimensions = view.getHeight() == height && view.getWidth() == width;
        if (standardDimensions) {
            synchronized(bitmaps) {
                bitmap = bitmaps.poll();
            }
            if (bitmap == null) {
                return null;
            }
            if (bitmap.isRecycled()) {
                Logger.mainLogger.warn(StringUtil.format("Bitmap from bitmap pool is recycled when trying to use it, pool size: %d\nTry to recover by allocating a new bitmap", bitmaps.size()));
                bitmap = BitmapCache.instance.createBitmap(width, height, Bitmap.Config.ARGB_8888); 
            }
            // A pooled bitmap still holds the previous snapshot, so it is cleared to the page
            // background colour when the view draws no background of its own.
            if (bitmap != null && view.getBackground() == null) {
                bitmap.eraseColor(backgroundColor);
            }
        }
        opaque = bitmap != null;
        
        // Any other size gets a one-off bitmap marked non-opaque, so recycleScreenshot later frees
        // it instead of pooling it. A tile grows by its badge view: a 300x200 tile with a 40x40
        // badge gets 340x240.
        if (bitmap == null) {
            int bitmapWidth = view.getWidth();
            int bitmapHeight = view.getHeight();
            if (view instanceof TileContainer) {
                View badgeView = ((TileContainer)view).getBadgeView();
                ((TileContainer)view).prepareForCapture();
                bitmapWidth += badgeView.getWidth();
                bitmapHeight += badgeView.getHeight();
            }
            bitmap = BitmapCache.instance.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        }
        
        if (bitmap != null) {
            final Canvas canvas = new Canvas(bitmap);
            // Shifting by the scroll offset puts the scrolled-to region, not the top of the
            // content, at the bitmap origin.
            if (view.getScrollX() != 0 || view.getScrollY() != 0) {
                canvas.translate(-view.getScrollX(), -view.getScrollY());
            }

            // A flipping container is captured through its content view, and a section page layout
            // through drawContent rather than draw.
            if (view instanceof FlippingContainer) {
                View child = ((FlippingContainer)view).child;
                if (child instanceof SectionPageLayout) {
                    ((SectionPageLayout)child).drawWithScrubber(canvas);
                } else {
                    child.draw(canvas);
                }
            } else if (view instanceof TileContainer) {
                ((TileContainer)view).drawScaled(canvas);
            } else {
                view.draw(canvas);
            }

            // With the opengl logger enabled, every snapshot is marked with a small square in the
            // top left.
            if (glLog.isEnabled())
            {
                Paint paint = new Paint();
                paint.setColor(0x25FF0000);
                canvas.drawRect(2,2,40,40, paint);
            }
        }
        PageSnapshot screenshot = new PageSnapshot(bitmap, opaque);

        return screenshot;
    }

    /**
     * Hands out a pooled bitmap without erasing it, or a new pool-size one when the pool is empty;
     * opaque records whether it came from the pool.
     */
    public final PageSnapshot captureBlank() {
        boolean opaque;
        Bitmap bitmap;
        synchronized(bitmaps) {
            bitmap = bitmaps.poll();
        }
        opaque = bitmap != null;
        if (bitmap == null) {
            bitmap = BitmapCache.instance.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        
        PageSnapshot screenshot = new PageSnapshot(
                bitmap, opaque);
        return screenshot;
    }
    
    /**
     * Writes JPEG at quality 80. The stream is closed even if compress throws, and any IOException
     * from opening or closing is logged, not thrown.
     */
    public static void saveBitmap(Bitmap b,File file){
        try {
            final FileOutputStream fos = new FileOutputStream(file);
            try {
                
                b.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            Logger.mainLogger.error(e);
        }
    }
    
    /**
     * Rejects recycled bitmaps. An opaque, pool-sized snapshot goes back into the pool while it
     * holds fewer than two, matching the count fillPool creates; everything else is recycled
     * through BitmapCache.
     */
    public final void recycleScreenshot(PageSnapshot pageSnapshot) {
        if (pageSnapshot.bitmap.isRecycled()) {
            throw new IllegalArgumentException("Don't add recycled bitmaps");
        }
        if (pageSnapshot.opaque && bitmaps.size() < 2
                && pageSnapshot.bitmap.getWidth() == width && pageSnapshot.bitmap.getHeight() == height) {
            if (!pageSnapshot.opaque) {
                Logger.mainLogger.warn("Bitmap wants to be reused, but there are enough bitmaps in the pool already. This is not supposed to happen, deallocating the bitmap.");
            }
            synchronized (bitmaps) {
                bitmaps.add(pageSnapshot.bitmap);
            }
        } else {
            BitmapCache.instance.recycle(pageSnapshot.bitmap);
        }
    }

    private final LinkedList<Bitmap> bitmaps;
    private int width;
    private int height;
    private int backgroundColor;
    private static Logger screenshotLog = Logger.getLogger("Screenshot creator");
    private static Logger glLog = Logger.getLogger("opengl");
}
