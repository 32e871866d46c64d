/*
 * Wraps an already decoded bitmap so the cache can handle it like any other BitmapEntry. load
 * simply hands back the held bitmap. crop replaces that bitmap in place with a clipped, scaled
 * copy, at most once per wrapper.
 */
package flipboard.io;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * wrapper around a real bitmap to make it behave like another entry.
 */
final class BitmapWrapper extends BitmapEntry {
	boolean scaled;
	final BitmapCache owner;

	BitmapWrapper(BitmapCache cache, Bitmap bitmap) {
		super(cache);
		this.owner = cache;
		this.bitmap = bitmap;
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
	}

	@Override
	public final Object getKey() {
		// A 200x100 bitmap whose hash code is 7 gets the key "bm-7-200x100". After unref clears
		// the bitmap, every wrapper reports the key "null".
		return this.bitmap == null ? "null" : "bm-" + this.bitmap.hashCode() + "-" +
				this.width + "x" + this.height;
	}

	@Override
	public final Bitmap getBitmap() {
		return this.bitmap;
	}

	@Override
	final Bitmap load() {
		return this.bitmap;
	}

	@Override
	public final synchronized BitmapEntry crop(Rect clipRect, float scale) {
		// Only one crop is allowed per wrapper; any later call logs a warning and returns null.
		if (this.scaled) {
			BitmapCache.log.warn("scaling already scaled bitmap: %s", this);
			return null;
		}
		if (this.bitmap == null) {
			BitmapCache.log.warn("Trying to get a scaled version of null bitmap");
			return null;
		}

		Matrix m = new Matrix();
		m.setScale(scale, scale);
		// The copy replaces the field, so width and height are read again below. For example, a
		// 400x300 clip at scale 0.5 becomes 200x150.
		this.bitmap = Bitmap.createBitmap(
				this.bitmap, clipRect.left, clipRect.top,
				clipRect.width(), clipRect.height(),
				m, true);
		this.width = this.bitmap.getWidth();
		this.height = this.bitmap.getHeight();
		this.scaled = true;
		return this;
	}

	@Override
	public final boolean equals(Object o) {
		return false;
	}

	@Override
	final public void unref() {
		this.bitmap = null;
	}
}
