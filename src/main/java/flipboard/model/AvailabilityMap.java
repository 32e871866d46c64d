/*
 * Lazily builds an ordered map from ImageSize to the URL fields of one ImageData, so callers can
 * look up a size and learn the largest one present. populate fills the map in S, M, L, XL order
 * from originalUrl, largeUrl, mediumUrl and fallbackUrl, skipping empty ones. After its first run
 * it never rebuilds the map. put records the last size inserted, which, given that order, is the
 * largest available.
 */
package flipboard.model;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

final class AvailabilityMap {
	final ImageData image;
	Map<ImageSize, String> urls;
	ImageSize lastKey;
	private boolean populated;
	private ImageSize firstKey;

	AvailabilityMap(ImageData data) {
		this.image = data;
		this.urls = new LinkedHashMap(ImageSize.values().length);
		this.populated = false;
	}

	final String getValue(ImageSize key) {
		populate();
		return (String) this.urls.get(key);
	}

	final synchronized void populate() {
		// Runs once per map, so URL fields changed on the image afterwards are not picked up.
		if (!this.populated) {
			this.urls.clear();
			if (!TextUtils.isEmpty(this.image.originalUrl)) {
				put(ImageSize.S, this.image.originalUrl);
			}
			if (!TextUtils.isEmpty(this.image.largeUrl)) {
				put(ImageSize.M, this.image.largeUrl);
			}
			if (!TextUtils.isEmpty(this.image.mediumUrl)) {
				put(ImageSize.L, this.image.mediumUrl);
			}
			if (!TextUtils.isEmpty(this.image.fallbackUrl)) {
				put(ImageSize.XL, this.image.fallbackUrl);
			}
			this.populated = true;
		}
	}

	private void put(ImageSize key, String url) {
		if (urls.isEmpty()) {
			firstKey = key;
		}
		lastKey = key;
		urls.put(key, url);
	}

	@Override
	public final String toString() {
		StringBuilder availabilityMap = new StringBuilder().append("availabilityMap=");
		// Example: with only originalUrl and mediumUrl set the result is availabilityMap=S-L-.
		availabilityMap.append(getValue(ImageSize.S) == null ? '-' : 'S');
		availabilityMap.append(getValue(ImageSize.M) == null ? '-' : 'M');
		availabilityMap.append(getValue(ImageSize.L) == null ? '-' : 'L');
        availabilityMap.append(getValue(ImageSize.XL) != null ? 'X' : '-');
		return availabilityMap.toString();
	}
}
