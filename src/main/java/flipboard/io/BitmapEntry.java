package flipboard.io;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import flipboard.util.Logger;
import flipboard.util.StringUtil;

/** Base class for entries in {@link BitmapCache}.
 */
public abstract class BitmapEntry {

	/** next in list of all entries. */
	BitmapEntry next;
	/** previous in list of all entries. */
	BitmapEntry prev;
	/** actual bitmap bits. */
	Bitmap bitmap;
	/** cached width and height. */
	int width, height;
	/** reference count. */
	int refCount;
	/** true while the bitmap is being loaded. */
	boolean loading;
	/** true if the entry may use a larger size limit. */
	boolean large;

	/** the parent cache. */
	final BitmapCache cache;

	/** Constructor.
	 * @param cache the parent cache
	 */
	public BitmapEntry(BitmapCache cache) {
		this.cache = cache;
	}

	/** Loads bitmap data.
	 * @return the bitmap.
	 */
	abstract Bitmap load();

	/** Gets the cache entry key.
	 * @return key object */
	abstract Object getKey();

	/** Gets the cache entry key as string, for debugging.
	 * @return key string
	 */
	String getKeyString() {
		Object key = getKey();
		return key.toString();
	}

	/** Gets the bitmap.
	 * The bitmap is loaded if not previously loaded.
	 * @return the bitmap, or null if interrupted while waiting
	 */
	public Bitmap getBitmap() {
		do {
			synchronized (this) {
				if (bitmap != null) {
					// move to end of LRU queue
					cache.unlink(this);
					cache.linkLast(this);
					return bitmap;
				}
				if (loading) {
					try {
						wait();
					}
					catch (InterruptedException e) {
						// fail
						return null;
					}
					continue;
				}
				loading = true;
				break;
			}
		} while (true);

		try {
			// load bitmap without synchronization
			Bitmap loaded = load();
			// store with synchronization and add to LRU queue
			if (loaded == null) {
				Logger.mainLogger.warn("failed to create bitmap for: %s", this);
				loaded = BitmapCache.placeholder;
			}
			synchronized (this) {
				bitmap = loaded;
				// cache width and height
				if (width == 0 || height == 0) {
					width = loaded.getWidth();
					height = loaded.getHeight();
				}
				cache.linkLast(this);
				BitmapCache.addPixels(cache, this);
			}
			return loaded;
		}
		finally {
			synchronized(this) {
				loading = false;
				notifyAll();
			}
		}
	}

	/** Gets image width. The image is loaded if not previously loaded.
	 * @return width */
	public final int getWidth() {
		if (width == 0 && height == 0) {
			getBitmap();
		}
		return width;
	}

	/** Gets image height. The image is loaded if not previously loaded.
	 * @return height */
	public final int getHeight() {
		if (width == 0 && height == 0) {
			getBitmap();
		}
		return height;
	}

	/** Checks if bitmap is loaded.
	 * @return true if loaded. */
	public final boolean hasBitmap() {
		return bitmap != null;
	}

	/** Checks if bitmap has any transparent pixels.
	 * @return boolean if it has transparent pixels.
	 */
	public boolean hasAlpha() {
		return getBitmap().hasAlpha();
	}

	/** Creates a cropped/scaled instance returned when querying the cache.
	 * @param crop rectangle crop
	 * @param scale scale (typically 1.0)
	 * @return cache entry cropped bitmap.
	 */
	public BitmapEntry crop(Rect crop, float scale) {
		CropBitmap item;

		synchronized (cache) {
			CropBitmap queryItem = new CropBitmap(cache, this, crop, scale);
			item = (CropBitmap) cache.entries.get(queryItem);
			if (item != null) {
				unref();
				item.refCount++;
			}
			else {
				cache.entries.put(queryItem, queryItem);
				queryItem.refCount++;
				item = queryItem;
			}
		}

		return item;
	}

	@Override public int hashCode() {
		return getKey().hashCode();
	}

	/** Releases a reference to this entry in the cache.
	 */
	public void unref() {
		cache.release(this);
	}

	/** Releases resources associated with this entry.
	 */
	void release() {
		// subclass overrides
	}

	/** Purges this entry, releasing its resources.
	 */
	void purge() {
		release();
	}

	/** Creates a cropped and scaled copy of the loaded bitmap.
	 * @param crop rectangle to crop
	 * @param scale scale factor
	 * @return bitmap, or the placeholder if the crop is invalid
	 */
	Bitmap cropBitmap(Rect crop, float scale) {
		Bitmap b = getBitmap();
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		Bitmap cropped;
		try {
			try {
				cropped = Bitmap.createBitmap(b, crop.left, crop.top, crop.width(), crop.height(), matrix, true);
			}
			catch (OutOfMemoryError e) {
				cache.purgeForAllocation(crop.width() * crop.height());
				try {
					cropped = Bitmap.createBitmap(b, crop.left, crop.top, crop.width(), crop.height(), matrix, true);
				}
				catch (OutOfMemoryError e1) {
					BitmapCache.logOutOfMemory(crop.width() * crop.height());
					throw e1;
				}
			}
		}
		catch (IllegalArgumentException e) {
			Logger.mainLogger.warn("scale: %s, scale=%f, crop=%d,%d,%dx%d", b, scale, crop.left, crop.top, crop.width(), crop.height());
			Logger.mainLogger.warn(e);
			cropped = BitmapCache.placeholder;
		}
		return cropped;
	}

	/** Draw bitmap to canvas.
	 * @param canvas canvas to draw on
	 * @param src optional source to draw from
	 * @param dst rectangle on canvas to draw to
	 * @param paint
	 */
	public final synchronized void draw(Canvas canvas, Rect src, RectF dst, Paint paint) {
		canvas.drawBitmap(getBitmap(), src, dst, paint);
	}

	/** Gets a scaled version of the bitmap.
	 * @param dstWidth
	 * @param dstHeight
	 * @param filter
	 * @return bitmap
	 */
	public final synchronized Bitmap getScaled(int dstWidth, int dstHeight, boolean filter) {
		Bitmap b = getBitmap();
		if (b != null) {
			b = Bitmap.createScaledBitmap(b, dstWidth, dstHeight, filter);
		}
		return b;
	}

	/** Gets a copy of the bitmap.
	 * @return bitmap
	 */
	public final synchronized Bitmap copy() {
		Bitmap b = getBitmap();
		if (b != null) {
			b = Bitmap.createBitmap(b);
		}
		return b;
	}

	/** Estimates the average brightness of the image. In some cases,
	 * for example if the image is transparent, the result can be zero
	 * because the sampled column is transparent.
	 * @return average pixel brightness
	 */
	public final synchronized float averageBrightness() {
		Bitmap b = getBitmap();
		float sum = 0;
		int x = b.getWidth() / 8;
		int h = b.getHeight();

		if (h > 4 && x < b.getWidth()) {
			for (int y = 0; y < h; y++) {
				int color = b.getPixel(x, y);
				if ((color >>> 24) == 0xff) {
					sum += ((color >> 16) &0xff) + ((color >> 8) & 0xff) + ((color >> 0) & 0xff);
				}
			}
			sum /= h * 3 * 255.0f;
		}

		return sum;
	}

	// for debugging
	void appendSize(StringBuilder sb) {
		if (width > 0 || height > 0) {
			sb.append(',');
			sb.append(width);
			sb.append('x');
			sb.append(height);
		}
	}

	@Override public String toString() {
		StringBuilder sb = new StringBuilder();

		// class name
		String className = getClass().getName();
		sb.append(className.substring(className.lastIndexOf('$') + 1));

		sb.append("[");
		// object identity
		sb.append(StringUtil.format("0x%08x,", hashCode()));
		// reference count
		sb.append(refCount + ",");
		// extra flags
		if (bitmap == null) {
			sb.append("purged,");
		}
		else if (bitmap.isRecycled()) {
			sb.append("RECYCLED,");
		}
		// key
		sb.append(getKeyString());

		appendSize(sb);
		sb.append(']');

		return sb.toString();
	}

}
