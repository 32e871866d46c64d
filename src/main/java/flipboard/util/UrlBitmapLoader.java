/*
 * Lets a thread block until a URL's download finishes. pendingCount starts at 1 when a URL is
 * given and at 0 otherwise. waitForImage registers this object as a listener on a priority
 * download and waits on its monitor. onLoadStateChanged decrements pendingCount and wakes the
 * waiter, and loadImage then takes the bitmap from the cache.
 */
package flipboard.util;

import flipboard.io.DownloadData;

import flipboard.io.BitmapCache;
import flipboard.io.BitmapEntry;
import flipboard.io.Download;
import flipboard.io.DownloadListener;
import flipboard.io.DownloadManager;
import flipboard.io.DownloadState;
import flipboard.io.NetworkManager;

/** Object that can wait for bitmaps to finish loading from URLs. */
public final class UrlBitmapLoader extends DownloadListener {

	final String url;
	int pendingCount;

	@Override
	public final void onEvent(Download sender, DownloadState state, DownloadData args) {
		onLoadStateChanged(sender, state);
	}

	public UrlBitmapLoader(String url) {
		if (url != null) {
			this.url = url;
			this.pendingCount++;
		} else {
			this.url = null;
		}
	}

	public final BitmapEntry loadImage() {
		if (url != null) {
			Download dl = DownloadManager.instance.download(url);
			if (dl.isReady()) {
				return BitmapCache.instance.acquire(dl);
			}
			dl.close();
		}
		return null;
	}

	private synchronized void onLoadStateChanged(Download sender, DownloadState state) {
		// Any state ordered after Loading ends the wait, whether or not the download succeeded.
		if (state.ordinal() > DownloadState.Loading.ordinal()) {
			pendingCount--;
			notify();
		}
	}

	/**
	 * Returns true at once when nothing is pending, which includes a null URL.
	 */
	public final synchronized boolean waitForImage(long maxTimeMillis) {
		if (pendingCount == 0) {
			return true;
		}
		setPriority(50);

		Download dl = null;
		if (url != null) {
			dl = DownloadManager.instance.downloadPriority(url);
			dl.addListener(this);
		}
		try {
			final long endTimeMillis = System.currentTimeMillis() + maxTimeMillis;
			while (pendingCount > 0 && System.currentTimeMillis() < endTimeMillis && NetworkManager.instance.isNetworkAvailable()) {
				// wait releases the monitor so that the synchronized onLoadStateChanged can run.
				// The loop re-checks the deadline and the network every second.
				wait(1000);
			}
			// The result reflects whether the download is ready, not whether pendingCount reached
			// zero.
			return dl == null || dl.isReady();
		} catch (InterruptedException e) {
			Notifications.LOG.warn(e);
			return false;
		} finally {
			// Be sure to remove the listener to avoid leaking UI resources
			if (dl != null) {
				dl.removeListener(this);
				dl.close();
			}
		}
	}

}
