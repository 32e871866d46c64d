package flipboard.io;

import flipboard.util.Observer;

final class CacheTrimListener implements Observer {
	final BitmapCache cache;

	CacheTrimListener(BitmapCache cache) {
		this.cache = cache;
	}

	@Override
	public final void onEvent(Object sender, Object arg0, Object arg1) {
		Integer parameter = (Integer)arg0;
		this.cache.evictOldest(this.cache.maxPixels * (100 - parameter) / 100, false);
	}
}
