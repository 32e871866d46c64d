/*
 * Holds one cropped and scaled region of another cache entry, so a crop can be looked up and
 * shared like any other entry. BitmapEntry.crop builds one as a query object and finds it again in
 * the cache's entry map through equals and hashCode, which compare the source, crop and scale. Its
 * pixels come from the source's cropBitmap. The crop holds a reference to its source, and that
 * reference is dropped when the crop is purged.
 */
package flipboard.io;

import android.graphics.Bitmap;
import android.graphics.Rect;

import flipboard.util.AndroidUtil;

/** A bitmap cropped/scaled from a parent entry. */
final class CropBitmap extends BitmapEntry {

	final BitmapCache cache4;
	final BitmapEntry source;
	final Rect crop;
	final float scale;

	CropBitmap(BitmapCache cache, BitmapEntry source, Rect crop, float scale) {
		super(cache);
		this.cache4 = cache;
		this.source = source;
		this.crop = crop;
		this.scale = scale;
		// The size is known before loading, so getWidth and getHeight never force a decode. For
		// example, a 100x50 crop at scale 0.5 gives 50x25.
		this.width = (int) (crop.width() * scale);
		this.height = (int) (crop.height() * scale);
	}

	@Override final Object getKey() {
		// The entry is its own key, so the cache key matches on source, crop and scale together.
		return this;
	}

	@Override final String getKeyString() {
		return source.getKeyString();
	}

	@Override
	public final BitmapEntry crop(Rect crop, float scale) {
		BitmapCache.log.warn("scaling bitmap that cant be scaled: %s", this);
		// Crops of crops are not supported, so callers get null here.
		return null;
	}

	@Override final Bitmap load() {
		return source.cropBitmap(crop,  scale);
	}

	@Override
	public final boolean equals(Object other) {
		if (other instanceof CropBitmap) {
			CropBitmap crop = (CropBitmap) other;
			if (source.equals(crop.source) &&
					scale == crop.scale &&
					this.crop.equals(crop.crop)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return source.hashCode() ^
				AndroidUtil.hashRect(crop) ^
				Float.floatToIntBits(scale);
	}

	@Override
	final void appendSize(StringBuilder sb) {
		super.appendSize(sb);
		sb.append(',');
		sb.append(crop.left);
		sb.append(',');
		sb.append(crop.top);
		sb.append(',');
		sb.append(crop.width());
		sb.append('x');
		sb.append(crop.height());
		if (scale != 1) {
			sb.append(',');
			sb.append(scale);
		}
		if (source != null) {
			sb.append(',');
			sb.append(source.toString());
		}
		else {
			sb.append(",null");
		}
	}

	// release bitmap bits.
	@Override
	final synchronized void release() {
		if (bitmap != null) {
			BitmapCache.recycle(bitmap);
			bitmap = null;
		}
	}

	@Override final void purge() {
		super.purge();
		// Drops the source reference that this crop has held since it was created.
		source.unref();
	}

}
