package flipboard.io;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;

import flipboard.app.FlipboardApplication;
import flipboard.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * memory cache for downloaded bitmaps.
 */
public final class BitmapCache {
	public final static Logger log = Logger.getLogger("bitmaps");
	final static Bitmap placeholder;

	public static BitmapCache instance;
	final Map<Object, BitmapEntry> entries;
	Handler handler;
	int pixelCount;
	final int maxPixels;
	final int trimTarget;
	final Context context;

	private BitmapEntry head;
	private BitmapEntry tail;

	private static final boolean needsManualRecycle = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

	static {
		int[] colors = new int[] { 0xffffffff };
		placeholder = Bitmap.createBitmap(colors, 0, 1, 1, 1, Bitmap.Config.RGB_565);
	}

	/**
	 * account for the pixels of a loaded entry, evicting bitmaps when the budget is exceeded.
	 */
	static void addPixels(BitmapCache cache, BitmapEntry entry) {
		int entryPixels = entry.width * entry.height;
		synchronized (cache) {
			cache.pixelCount = entryPixels + cache.pixelCount;
		}
		if (cache.pixelCount > cache.maxPixels) {
			cache.evictUnused(cache.maxPixels * 75 / 100, false);
			if (cache.pixelCount > cache.maxPixels) {
				cache.evictOldest(cache.maxPixels * 75 / 100, false);
			}
		}
		if (cache.pixelCount > cache.maxPixels) {
			Logger.mainLogger.warn("exceeding bitmap budget: %,d pixels of %,d (%d%%)",
					cache.pixelCount, cache.maxPixels, cache.pixelCount * 100 / cache.maxPixels);
		}
	}

	/**
	 * create the bitmap cache object and register with dispatch to be notified when memory trim events occur.
	 */
	public BitmapCache(Context context) {
		instance = this;

		Runtime rt = Runtime.getRuntime();

		this.context = context;
		this.entries = new HashMap<Object, BitmapEntry>();

		// use the lesser of 40 megs or 1/10th of the heap for bitmaps
		this.maxPixels = (int)Math.min(rt.maxMemory()/10, 4000 * 1000 * 10) / 4;
		this.trimTarget = this.maxPixels / 4;

		// register for memory trim events
		FlipboardApplication.sInstance.addMemoryListener(new CacheTrimListener(this));
	}

	/**
	 * spawn the event looper thread used to asynchronously handle events.
	 */
	public final synchronized void startHandlerThread() {
		new CacheLooperThread(this, "bitmap-mgr").start();

		try {
			while (this.handler == null) {
				this.wait();
			}
 		} catch (InterruptedException e) {
			Logger.mainLogger.warn(e);
		}
	}

	/**
	 * post a runnable to the bitmap manager thread.
	 */
	@SuppressLint("NewApi") 
	public final void post(Runnable r) {
		this.handler.post(r);
	}

	public final Bitmap createBitmap(int width, int height, Bitmap.Config config) {
		try {
			return Bitmap.createBitmap(width, height, config);
		} catch (OutOfMemoryError e) {
			this.purgeForAllocation(width * height);
			try {
				return Bitmap.createBitmap(width, height, config);
			} catch (OutOfMemoryError e2) {
				logOutOfMemory(width * height);
				throw e2;
			}
		}
	}

	/**
	 * find a cached entry if one already exists, otherwise create a new
	 * bitmap entry. the entry will be pinned so it won't be evicted.
	 * @return the pinned cache entry
	 */
	public final synchronized BitmapEntry acquireById(int resourceId) {
		// check for an existing entry
		Integer key = Integer.valueOf(resourceId);
		BitmapEntry entry = this.entries.get(key);
		if (entry == null) {
			// or create a new one if missing
			this.entries.put(key, entry = new ResourceBitmap(this, resourceId));
		}
		entry.refCount++;
		return entry;
	}

	public final BitmapEntry acquire(Download download) {
		return acquireHires(download, false);
	}

	/**
	 * find a cached entry if one already exists for the download url,
	 * otherwise create a new bitmap entry. the entry will be pinned so
	 * it won't be evicted. 
	 * @return the pinned cache entry
	 */
	public final synchronized BitmapEntry acquireHires(Download download, boolean isHiresMode) {
		// check for an existing entry
		String key = download.getUrl();
		if (isHiresMode) {
			key = "hires:" + key;
		}

		BitmapEntry entry = this.entries.get(key);
		if (entry == null) {
			// or create a new one if missing
			this.entries.put(key, entry = new DownloadBitmap(this, key, download, isHiresMode));
		} else {
			// close the download since we're not using it
			download.close();
		}
		entry.refCount++;
		return entry;
	}

	/**
	 * increase the ref count of an entry so that it won't be purged.
	 */
	public final synchronized BitmapEntry retain(BitmapEntry entry) {
		if (entry != null) {
			entry.refCount++;
		}
		return entry;
	}

	public final synchronized BitmapEntry wrap(Bitmap bitmap) {
		return new BitmapWrapper(this, bitmap);
	}

	/**
	 * add an entry as the most recently used one in the linked list.
	 */
	final synchronized void linkLast(BitmapEntry entry) {
		if (this.tail == null) {
			this.head = this.tail = entry;
		} else {
			this.tail.prev = entry;
			entry.next = this.tail;
			this.tail = entry;
		}
	}

	final synchronized void unlink(BitmapEntry entry) {
		if (entry.prev == null) {
			this.tail = entry.next;
		} else {
			entry.prev.next = entry.next;
		}
		if (entry.next == null) {
			this.head = entry.prev;
		} else {
			entry.next.prev = entry.prev;
		}
		entry.prev = entry.next = null;
	}

	final void release(BitmapEntry entry) {
		BitmapEntry toPurge = null; 
		synchronized (this) {
			if (entry.refCount <= 0) {
				Logger.mainLogger.warn(new RuntimeException("refcount error: " + entry));
				if (BitmapCache.log.isEnabled()) {
					DownloadManager.instance.logStatus();
					instance.dumpEntries();
				}
				return;
			}

			if (--entry.refCount == 0) {
				// zero refs means its eligible to be evicted from the
				// cache, which is ordered LRU.

				// large bitmaps are immediately accounted as evicted
				if (entry.large && entry.bitmap != null) {
					entry.release();

					unlink(entry);
					this.pixelCount -= entry.width * entry.height;
				}

				// entries without a bitmap are dropped from the map and purged
				if (entry.bitmap == null) {
					this.entries.remove(entry.getKey());
					toPurge = entry;
				}
			}
		}

		// purge outside the sync block
		if (toPurge != null) {
			toPurge.purge();
		}
	}

	/** 
	 * immediately evict an individual bitmap if only one reference is left.
	 */ 
	public final void evict(BitmapEntry entry) {
		synchronized (this) {
			if (entry.refCount != 1 || entry.bitmap == null
					|| (entry.prev == null && entry.next == null && this.tail != entry)) {
				return;
			}
			unlink(entry);
			this.pixelCount -= entry.width * entry.height;
		}
		entry.release();
	}

	public static void recycle(Bitmap bitmap) {
		if (needsManualRecycle && bitmap != placeholder) {
			bitmap.recycle();
		}
	}

	public final void trimAll() {
		evictUnused(0, true);
		evictOldest(0, true);
	}

	static void logOutOfMemory(int pixels) {
		Runtime rt = Runtime.getRuntime();
		rt.gc();
		long avail = rt.maxMemory() - (rt.totalMemory() - rt.freeMemory());
		Logger.mainLogger.error("totally out of memory, needed %,d pixels, max=%,d, total=%,d, free=%,d available=%,d",
				pixels, rt.maxMemory(), rt.totalMemory(),
				rt.freeMemory(), avail);
	}

	public final void purgeForAllocation(int pixelCount) {
		Runtime runtime = Runtime.getRuntime();
		Logger.mainLogger.warn("emergency bitmap purge, pixels.needed=%,d, heap.total=%,d, heap.free=%,d, heap.max=%,d, pixels.total=%,d, pixels.max=%,d",
				pixelCount, runtime.totalMemory(), runtime.freeMemory(), runtime.maxMemory(), this.pixelCount, this.maxPixels);

		// evict all unused bitmaps
		evictUnused(0, true);

		// evict cached bitmaps down to half the budget
		evictOldest(this.maxPixels / 2, true);

		// free up as much heap space as possible
		long tm = System.currentTimeMillis();
		Runtime.getRuntime().gc();
		Runtime.getRuntime().runFinalization();
		tm = System.currentTimeMillis() - tm;

		Logger.mainLogger.warn("emergency gc, tm=%,dms, heap.total=%,d, heap.free=%,d, heap.max=%,d, pixels.total=%,d, pixels.max=%,d",
				tm, runtime.totalMemory(), runtime.freeMemory(), runtime.maxMemory(), this.pixelCount, this.maxPixels);
	}

	/**
	 * evict least recently used images until the pixel count falls
	 * below the given goal.
	 */
	final void evictOldest(int goal, boolean forced) {
		long tm = System.currentTimeMillis();
		int pixels = 0;
		List<BitmapEntry> evicted = new ArrayList<BitmapEntry>();
		synchronized (this) {
			while (this.pixelCount > goal && this.head != null) {
				BitmapEntry entry = this.head;
				evicted.add(entry);
				int entryPixels = entry.width * entry.height;
				this.pixelCount -= entryPixels;
				pixels += entryPixels;
				unlink(entry);
				if (entry.refCount == 0) {
					this.entries.remove(entry.getKey());
					entry.purge();
				}
			}
		}

		// release outside the sync block
		for (BitmapEntry entry: evicted) {
			entry.release();
		}

		if (forced || BitmapCache.log.isEnabled()) {
			tm = System.currentTimeMillis() - tm;
		}
	}

	/**
	 * evict all bitmaps that have no active references until the pixel
	 * count falls below the given goal.
	 */
	final void evictUnused(int goal, boolean forced) {
		long tm = System.currentTimeMillis();
		int pixels = 0;
		List<BitmapEntry> evicted = new ArrayList<BitmapEntry>();
		synchronized (this) {
			for (int i = 0; i < 2; i++) {
				BitmapEntry entry = this.head;
				while (entry != null && this.pixelCount > goal) {
					if (entry.refCount == 0) {
						BitmapEntry prev = entry.prev;
						evicted.add(entry);
						int entryPixels = entry.width * entry.height;
						this.pixelCount -= entryPixels;
						pixels += entryPixels;
						unlink(entry);
						this.entries.remove(entry.getKey());
						entry.purge();
						entry = prev;
					} else {
						entry = entry.prev;
					}
				}
			}
		}

		// release outside the sync block
		for (BitmapEntry entry: evicted) {
			entry.release();
		}

		if (forced || BitmapCache.log.isEnabled()) {
			tm = System.currentTimeMillis() - tm;
		}
	}

	public final synchronized void measureHeap() {
		Runtime rt = Runtime.getRuntime();
		logMemory("heap before         ");
		rt.gc();
		logMemory("heap gc             ");
		rt.runFinalization();
		logMemory("heap finalization   ");
		rt.gc();
		logMemory("heap after          ");
	}

	private synchronized void logMemory(String label) {
		Runtime rt = Runtime.getRuntime();
	}

	public final synchronized void dumpEntries() {
		// evict unused bitmaps first
		evictUnused(0, true);

		Set<BitmapEntry> known = new HashSet<BitmapEntry>();

		BitmapEntry entry = this.tail;
		int i = 0;
		while (entry != null) {
			known.add(entry);
			entry = entry.next;
			i++;
		}
	}
}
