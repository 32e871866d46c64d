/*
 * Sets the detail image's background to the imageBackground color; ImageDetailListener posts it to
 * the UI thread when the loaded bitmap has alpha.
 */
package flipboard.gui.item;

import flipboard.app.ColorRes;

final class ImageDetailBackgroundTask implements Runnable {
    final ImageDetailListener listener;

    ImageDetailBackgroundTask(final ImageDetailListener detailListener) {
        listener = detailListener;
    }

    @Override
    public final void run() {
        listener.view.image.setBackgroundColor(
                listener.view.getContext().getResources().getColor(ColorRes.imageBackground));
    }
}
