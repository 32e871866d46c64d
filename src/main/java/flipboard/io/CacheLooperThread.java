/*
 * Runs the cache's background message loop. It creates a Handler on this thread's looper, then
 * notifies the cache so that startHandlerThread, waiting on that monitor, can return.
 */
package flipboard.io;

import android.os.Handler;
import android.os.Looper;

final class CacheLooperThread extends Thread {
	final BitmapCache cache;

	CacheLooperThread(BitmapCache cache, String name) {
		super(name);
		this.cache = cache;
	}

	@Override
	public final void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		Looper.prepare();
		this.cache.handler = new Handler();
		synchronized (this.cache) {
			this.cache.notify();
		}
		Looper.loop();
	}
}
