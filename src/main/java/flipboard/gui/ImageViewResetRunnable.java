/*
 * Runnable wrapper that lets the image view's updateTap be posted and run later.
 */
package flipboard.gui;

final class ImageViewResetRunnable implements Runnable {
    final FLImageView view;

    ImageViewResetRunnable(FLImageView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.updateTap();
    }
}
