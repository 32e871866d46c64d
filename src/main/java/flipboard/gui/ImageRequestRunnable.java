/*
 * Runnable that gives a bitmap entry and an offset to the view's image drawer, along with the
 * view's focus point as it is when the runnable runs, not when it was built.
 */
package flipboard.gui;

import android.graphics.Point;

import flipboard.io.BitmapEntry;

final class ImageRequestRunnable implements Runnable {
    final FLImageView view;
    final BitmapEntry source;
    final Point offset;

    ImageRequestRunnable(FLImageView view, BitmapEntry source, Point offset) {
        this.view = view;
        this.source = source;
        this.offset = offset;
    }

    @Override
    public final void run() {
        this.view.imageDrawer.setImage(this.source, this.view.focusPoint, this.offset);
    }
}
