/*
 * UI-thread task posted by notifyLoaded that passes the loaded entry to displayImage; it is
 * skipped once the position is reset to Integer.MIN_VALUE on detach.
 */
package flipboard.gui;

import flipboard.io.BitmapEntry;

final class SetBitmapRunnable implements Runnable {
    final BitmapView view;
    final BitmapEntry entry;

    SetBitmapRunnable(BitmapView view, BitmapEntry entry) {
        this.view = view;
        this.entry = entry;
    }

    @Override
    public final void run() {
        if (view.flipPosition != Integer.MIN_VALUE)
            view.displayImage(entry);
    }
}
