/*
 * Runnable that restarts an image load with the listener's URL and the view's current image source
 * and focus point, passing null as the last loadImage argument.
 */
package flipboard.gui;

final class ImageRetryRunnable implements Runnable {
    final ImageLoadListener listener;

    ImageRetryRunnable(ImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.imageView.loadImage(this.listener.imageUrl, this.listener.imageView.imageSource, this.listener.imageView.focusPoint, null);
    }
}
