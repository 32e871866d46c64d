/*
 * Work posted to BitmapCache that builds the view's scaled entry, asks for its pixels with
 * getBitmap, then requests a redraw and the one-time load notice.
 */
package flipboard.gui;

import flipboard.io.BitmapEntry;

final class PrepareScaledRunnable implements Runnable {
    final BitmapView view;

    PrepareScaledRunnable(BitmapView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        BitmapEntry entry = view.prepareScaledBitmap();
        if (entry != null) {
            entry.getBitmap();
            this.view.postInvalidate();
            view.notifyLoaded(entry);
        }
    }
}
