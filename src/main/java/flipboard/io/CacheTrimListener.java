/*
 * Turns a memory-pressure message into an eviction goal: with pressure 25 and maxPixels 1,000,000,
 * the least recently used bitmaps are trimmed down to 750,000 pixels.
 */
package flipboard.io;

import flipboard.util.Observer;

final class CacheTrimListener implements Observer {
	final BitmapCache cache;

	CacheTrimListener(BitmapCache cache) {
		this.cache = cache;
	}

	@Override
	public final void onEvent(Object sender, Object message, Object args) {
		Integer pressure = (Integer)message;
		this.cache.evictOldest(this.cache.maxPixels * (100 - pressure) / 100, false);
	}
}
