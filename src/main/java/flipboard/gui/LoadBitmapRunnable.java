/*
 * UI-thread task that shows a download as a still bitmap acquired from BitmapCache; posted when
 * decoding it as a movie runs out of memory.
 */
package flipboard.gui;

import flipboard.io.BitmapCache;
import flipboard.io.Download;

final class LoadBitmapRunnable implements Runnable {
    final BitmapView view;
    final Download download;

    LoadBitmapRunnable(BitmapView view, Download download) {
        this.view = view;
        this.download = download;
    }

    @Override
    public final void run() {
        view.showImage(BitmapCache.instance.acquire(download));
    }
}
