/*
 * Runnable posted by ImageLoadListener that sets the progress fraction it captured on the image
 * view's busy view.
 */
package flipboard.gui;

final class ImageProgressRunnable implements Runnable {
    final float progress;
    final ImageLoadListener listener;

    ImageProgressRunnable(ImageLoadListener listener, float progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public final void run() {
        this.listener.imageView.busyView.setProgressFraction(this.progress);
    }
}
