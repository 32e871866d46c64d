/*
 * Decodes a downloaded image into a bitmap capped at the cache's pixel budget, and also decodes
 * cropped and scaled regions of it for CropBitmap. The constructor fixes the cached size from the
 * download's reported dimensions. decodeBitmap and decodeCrop both derive a sample size from that
 * size. load and cropBitmap wrap those decoders, purging the cache and retrying once after an
 * out-of-memory error. Purging this entry recycles its bitmap and closes the download.
 */
package flipboard.io;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;

import flipboard.model.AppConfig;
import flipboard.service.FlipboardManager;

import java.io.IOException;
import java.io.InputStream;

/** A loaded/downloaded bitmap, optionally cropped to any size.
 */
final class DownloadBitmap extends BitmapEntry {
	final BitmapCache cache2; // same as cache
	/** bitmap key. */
	final String key;
	final Download download;

	DownloadBitmap(BitmapCache cache, String key, Download download, boolean large) {
		super(cache);

		this.cache2 = cache;
		this.key = key;
		this.download = download;
		this.large = large;

		int width = download.getData().getWidth();
		int height = download.getData().getHeight();

		// Large entries may use four times the normal pixel budget.
		final int maxSize = large ? (cache.trimTarget * 4) : cache.trimTarget;
		if (width * height > maxSize) {
			int sample = 2;
			// Finds the smallest integer divisor that brings the pixel count within budget. For
			// example, 4000x3000 is 12M pixels; with a budget of 2M, sample 2 still gives 3M, but
			// sample 3 gives about 1.33M, so the entry is 1333x1000.
			while (width * height / (sample * sample) > maxSize) {
				sample++;
			}
			width /= sample;
			height /= sample;
		}

		this.width= width;
		this.height = height;
	}

	@Override
	public final boolean hasAlpha() {
		DownloadData data = download.getData();
		String contentType = data == null ? null : data.getContentType();
		// JPEG has no alpha, so this answers without loading the bitmap.
		if (contentType != null && contentType.equals("image/jpeg")) {
			return false;
		}
		return super.hasAlpha();
	}

	@Override final Object getKey() {
		return key;
	}

	/** Decodes bitmap from loaded image data.
	 * @return bitmap */
	private Bitmap decodeBitmap(DownloadData data) throws IOException {
		Bitmap bitmap = null;
		if (data.getWidth() == 0 || data.getHeight() == 0) {
			BitmapCache.log.warn("bogus image data %s", data);
			bitmap = BitmapCache.placeholder;
		}
		else {
			final BitmapFactory.Options options;
			if (width > 0 && data.getWidth() != width) {
				options = new BitmapFactory.Options();
				// With the 4000-wide source and a 1333-wide entry, this gives 3. BitmapFactory may
				// round a sample size down to a power of two, so the decoded bitmap can come out
				// at 2000 wide. The size check below then rescales it to the exact cached size.
				options.inSampleSize = data.getWidth() / width;
			} else {
				options = null;
			}
			InputStream stream = data.openStream();
			try {
				bitmap = BitmapFactory.decodeStream(stream, null, options);
				if (bitmap == null) {
					BitmapCache.log.warn("failed to decode bitmap: %s", this);
				}
				else if (options != null && (width != bitmap.getWidth())) {
					// had sample, and has scale change
					Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
					// The intermediate decode is recycled at once so that two full bitmaps are not
					// held together.
					BitmapCache.recycle(bitmap);
					bitmap = scaled;
				}
			}
			finally {
				stream.close();
			}
		}
		return bitmap;
	}

	/** Decodes crop data from image.
	 *
	 * @param crop Crop rectangle in the scale of the cached bitmap. */
	@TargetApi(10)
	private Bitmap decodeCrop(DownloadData data, Rect crop, float scale) throws IOException {
		Bitmap bitmap = null;
		if (data.getWidth() == 0 || data.getHeight() == 0) {
			BitmapCache.log.warn("bogus image data %s", data);
			bitmap = BitmapCache.placeholder;
		}
		else if (crop.width() == 0 || crop.height() == 0) {
			BitmapCache.log.warn("bogus crop %d,%d,%dx%d, %s", crop.left, crop.top, crop.width(), crop.height(), data);
			bitmap = BitmapCache.placeholder;
		}
		else if (crop.left == 0 && crop.top == 0 && crop.width() == width && crop.height() == height) {
			// A crop covering the whole cached image needs no region decode, only an optional
			// scale.
			bitmap = decodeBitmap(data);
			if (bitmap == null) {
				return bitmap;
			}
			if (scale != 1) {
				Matrix matrix = new Matrix();
				matrix.setScale(scale, scale);
				Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
				BitmapCache.recycle(bitmap);
				bitmap = scaled;
			}
		}
		else {
			final String contentType = data.getContentType();
			// region decoding is used only when enabled in the config, for JPEG and PNG
			AppConfig config = FlipboardManager.instance.getConfig();
			// Region decoding needs the region decoder API level, JPEG or PNG content, and the
			// storeForced config flag. Otherwise the full image is decoded and cut with a matrix.
			if (config.storeForced && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 &&
					contentType != null && (contentType.equals("image/jpeg") || contentType.equals("image/png"))) {
				BitmapFactory.Options options = null;
				if (width > 0 && data.getWidth() != width) {
					options = new BitmapFactory.Options();
					int sample = data.getWidth() / width;
					options.inSampleSize = sample;
					// The crop arrives in cached-bitmap coordinates, but the region decoder works
					// in source pixels, so it is multiplied back up by the sample. Scale is
					// divided by the same sample so that the expected output size stays unchanged.
					// With sample 3, a 100x50 crop at scale 1 becomes a 300x150 source region at
					// scale 1/3, which is still expected to come out at 100x50.
					crop = new Rect(crop.left * sample, crop.top * sample, crop.right * sample, crop.bottom * sample);
					scale /= sample;
					if (crop.width() == 0 || crop.height() == 0) {
						BitmapCache.log.warn("bogus sampled crop %d,%d,%dx%d, sample=%d, %s", crop.left, crop.top, crop.width(), crop.height(), sample, data);
						return BitmapCache.placeholder;
					}
				}
				InputStream stream = data.openStream();
				try {
					final BitmapRegionDecoder decoder;
					try {
						decoder = BitmapRegionDecoder.newInstance(stream, false);
					}
					catch (IOException e) {
						BitmapCache.log.warn("BitmapRegionDecoder.newInstance failed: %s, %dx%d, crop=%d,%d,%dx%d", data, width, height, crop.left, crop.top, crop.width(), crop.height());
						// If the decoder cannot be created, the full image is decoded and the crop
						// is cut from it.
						bitmap = decodeBitmap(data);
						if (bitmap != null) {
							Matrix matrix = new Matrix();
							matrix.setScale(scale, scale);
							Bitmap scaled = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height(), matrix, true);
							BitmapCache.recycle(bitmap);
							bitmap = scaled;
						}
						return bitmap;
					}
					try {
						try {
							bitmap = decoder.decodeRegion(crop, options);
						}
						catch (NullPointerException e) {
							// On a NullPointerException the region is decoded again with default
							// options, which drops the sampling. The size check below then
							// rescales the result.
							bitmap = decoder.decodeRegion(crop, new BitmapFactory.Options());
						}
						if (bitmap == null) {
							BitmapCache.log.warn("failed to decode bitmap: %s", this);
						}
						else {
							// rescale if the decoded region does not have the expected size
							int scaledWidth = (int) (crop.width() * scale);
							int scaledHeight = (int) (crop.height() * scale);
							// The expected size is the crop size times the adjusted scale. Any
							// mismatch, for example from power-of-two sample rounding, is
							// corrected here and logged.
							if (bitmap.getWidth() != scaledWidth || bitmap.getHeight() != scaledHeight) {
								Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
								BitmapCache.log.warn("scaled %dx%d (%dx%d) -> %dx%d (%dx%d)", bitmap.getWidth(), bitmap.getHeight(), crop.width(), crop.height(), scaled.getWidth(), scaled.getHeight(), scaledWidth, scaledHeight);
								BitmapCache.recycle(bitmap);
								bitmap = scaled;
							}
						}
					}
					finally {
						// The region decoder is recycled only when storeEnabled is set.
						if (config.storeEnabled) {
							decoder.recycle();
						}
					}
				}
				finally {
					stream.close();
				}
			}
			else {
				bitmap = decodeBitmap(data);
				if (bitmap == null) {
					return bitmap;
				}
				Matrix matrix = new Matrix();
				matrix.setScale(scale, scale);
				Bitmap scaled = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height(), matrix, true);
				BitmapCache.recycle(bitmap);
				bitmap = scaled;
			}
		}
		return bitmap;
	}

	/** Decodes bitmap from loaded image data.
	 * @return bitmap */
	@Override
	final Bitmap load() {
		Bitmap bitmap = null;
		try {
			DownloadData data = download.getData();
			try {
				bitmap = decodeBitmap(data);
			}
			catch (OutOfMemoryError e) {
				// Frees roughly the pixel count of the cached size before a single retry. A second
				// failure is logged and rethrown.
				cache2.purgeForAllocation(getWidth() * getHeight());
				try {
					bitmap = decodeBitmap(data);
				}
				catch (OutOfMemoryError e1) {
					BitmapCache.logOutOfMemory(getWidth() * getHeight());
					throw e1;
				}
			}
		}
		catch (Throwable e) {
			// Every failure, including the rethrown out-of-memory error, ends as null.
			// BitmapEntry.getBitmap then stores the placeholder in its place.
			bitmap = null;
		}
		return bitmap;
	}

	/** Crops bitmap.
	 * @return bitmap */
	@Override
	final Bitmap cropBitmap(Rect crop, float scale) {
		Bitmap bitmap = null;
		try {
			DownloadData data = download.getData();
			try {
				bitmap = decodeCrop(data, crop, scale);
			}
			catch (OutOfMemoryError e) {
				// The purge request uses the pixel count of the crop rectangle, not of the whole
				// image.
				cache2.purgeForAllocation(crop.width() * crop.height());
				try {
					bitmap = decodeCrop(data, crop, scale);
				}
				catch (OutOfMemoryError e1) {
					BitmapCache.logOutOfMemory(crop.width() * crop.height());
					throw e1;
				}
			}
		}
		catch (Throwable e) {
			bitmap = null;
		}
		return bitmap;
	}

	/** Compares based on the download objects. */
	@Override
	public final boolean equals(Object o) {
		if (o instanceof DownloadBitmap) {
			final DownloadBitmap that = (DownloadBitmap) o;
			// Two entries are equal when they wrap equal downloads. The hash comes from the string
			// key.
			if (download.equals(that.download)) {
				return true;
			}
		}
		return false;
	}

	/** Destroys the image object.
	 */
	@Override
	final synchronized void release() {
		if (bitmap != null) {
			BitmapCache.recycle(bitmap);
			bitmap = null;
		}
	}

	@Override
	final void purge() {
		super.purge();
		// Each entry owns one use of its download, which is released when the entry is purged.
		download.close();
	}

}
