/*
 * Wraps a feed item picked for a widget with up to two download keys: itemKey and a thumbnail
 * fallbackKey, taken from the item or its first sub-item. pendingCount starts at the number of
 * keys present. waitForLoad starts priority downloads with this object as listener, and onEvent
 * counts each finished download down and wakes the waiter. The static helpers check or acquire
 * downloads by URL.
 */
package flipboard.widget;

import flipboard.io.DownloadData;

import flipboard.io.BitmapCache;
import flipboard.io.BitmapEntry;
import flipboard.io.Download;
import flipboard.io.DownloadListener;
import flipboard.io.DownloadManager;
import flipboard.io.DownloadState;
import flipboard.io.NetworkManager;
import flipboard.model.FeedItem2;

/**
 * Holds a feed item chosen for a widget and tracks the downloads of its images.
 */
final class WidgetItemLoader extends DownloadListener {
    final FeedItem2 item;
    final FeedItem2 firstItem;
    final String itemKey;
    final String fallbackKey;
    /**
     * Guarded by this object's monitor; onEvent decrements it while waitForLoad waits on it.
     */
    int pendingCount;

    WidgetItemLoader(FeedItem2 item) {
        this.item = item;
        this.firstItem = item.subItems != null && item.subItems.size() > 0 ?
                item.subItems.get(0) : null;

        String itemKey = item.getBestTitle();
        if (itemKey != null) {
            this.itemKey = itemKey;
            pendingCount++;
        } else {
            this.itemKey = null;
        }

        // The item's own thumbnail is used only when the item also has a section name; otherwise
        // the first sub-item's thumbnail is used, if any.
        if (item.sectionName != null && item.thumbInfo != null) {
            this.fallbackKey = item.thumbInfo.getUrl();
            pendingCount++;
        } else if (firstItem != null && firstItem.thumbInfo != null) {
            this.fallbackKey = firstItem.thumbInfo.getUrl();
            pendingCount++;
        } else {
            this.fallbackKey = null;
        }
    }

    static boolean isItemReady(String itemUrl) {
        // Not on-demand with the network up counts as ready without a check; otherwise the
        // download manager is asked, and the download handle is closed on every path.
        if (!NetworkManager.instance.isOnDemand() && NetworkManager.instance.isNetworkAvailable()) {
            return true;
        } else {
            Download download = DownloadManager.instance.download(itemUrl);
            try {
                return download.isReady();
            } finally {
                download.close();
            }
        }
    }

    static BitmapEntry loadFeed(String itemUrl) {
        // A null URL, or a download that is not ready yet, gives null; a handle that is not ready
        // is closed before returning.
        if (itemUrl != null) {
            Download download = DownloadManager.instance.download(itemUrl);
            if (download.isReady()) {
                return BitmapCache.instance.acquire(download);
            } else {
                download.close();
            }
        }
        return null;
    }

    @Override
    public final synchronized void onEvent(Download download, DownloadState state, DownloadData extra) {
        FlipboardWidgetManager.log.debug("WidgetItemLoader got onEvent(%s) from %s", state, download.getUrl());
        // Any state after Loading counts as finished, whether it succeeded or not.
        if (state.ordinal() > DownloadState.Loading.ordinal()) {
            pendingCount--;
            notify();
        }
    }

    /**
     * Returns true at once when nothing is pending. Otherwise it waits 50 ms, then starts priority
     * downloads and waits in steps of at most one second while downloads are pending, time remains
     * and the network is up; wait releases the monitor so onEvent can run. The result is true only
     * if each started download is ready, and an interrupt gives false. For example, a 3000 ms
     * timeout allows about three waits after the first 50 ms.
     */
    final synchronized boolean waitForLoad(long timeout) {
        FlipboardWidgetManager.log.debug("Item %s: waitForLoad for %s items, %d ms", item.id, pendingCount, timeout);
        if (pendingCount == 0) {
            // nothing to wait for
            return true;
        }

        // Wait 50ms for an immediate load
        try {
            wait(50);
        } catch (InterruptedException e) {
            FlipboardWidgetManager.log.warn(e);
        }

        Download itemDownload = null;
        Download fallbackDownload = null;
        if (itemKey != null) {
            itemDownload = DownloadManager.instance.downloadPriority(itemKey);
            itemDownload.addListener(this);
        }
        if (fallbackKey != null) {
            fallbackDownload = DownloadManager.instance.downloadPriority(fallbackKey);
            fallbackDownload.addListener(this);
        }
        try {
            long endTime = System.currentTimeMillis() + timeout;
            while (pendingCount > 0 && System.currentTimeMillis() < endTime && NetworkManager.instance.isNetworkAvailable()) {
                FlipboardWidgetManager.log.debug("Item %s: still waiting for %s downloads", item.id, pendingCount);
                FlipboardWidgetManager.log.debug("item download is %s", itemDownload);
                FlipboardWidgetManager.log.debug("fallback download is %s", fallbackDownload);
                // Wait for one second at most. Will either time out or be notified.
                wait(1000);
            }
            return (itemDownload == null || itemDownload.isReady()) &&
                    (fallbackDownload == null || fallbackDownload.isReady());
        } catch (InterruptedException e) {
            FlipboardWidgetManager.log.warn(e);
        } finally {
            // Listeners are removed and handles closed on every exit, including timeout and
            // interrupt.
            if (itemDownload != null) {
                itemDownload.removeListener(this);
                itemDownload.close();
            }
            if (fallbackDownload != null) {
                fallbackDownload.removeListener(this);
                fallbackDownload.close();
            }
            FlipboardWidgetManager.log.debug("Item %s: Ending wait for %s downloads", item.id, pendingCount);
        }
        return false;
    }

}
