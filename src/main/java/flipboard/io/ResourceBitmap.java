package flipboard.io;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** A bitmap loaded locally from a resource id (drawable). */
final class ResourceBitmap extends BitmapEntry {

	final BitmapCache cache3; // same as cache
	final int resId;

	ResourceBitmap(BitmapCache cache, int resId) {
		super(cache);
		this.cache3 = cache;
		this.resId = resId;
	}

	@Override final Object getKey() {
		return resId;
	}

	@Override final Bitmap load() {
		final BitmapDrawable drawable = (BitmapDrawable) cache3.context.getResources().getDrawable(resId);
		return drawable == null ? null : drawable.getBitmap();
	}

	/** Drops the reference to the resource bitmap. */
	@Override final void release() {
		bitmap = null;
	}

}
