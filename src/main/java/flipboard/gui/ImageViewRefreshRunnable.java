/*
 * Runnable wrapper that lets the image view's updateBusy be posted and run later.
 */
package flipboard.gui;

final class ImageViewRefreshRunnable implements Runnable {
    final FLImageView view;

    ImageViewRefreshRunnable(FLImageView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.updateBusy();
    }
}
