/*
 * Gives the video detail image the video background color, which shows through the image's
 * transparent parts.
 */
package flipboard.gui.item;

import flipboard.app.ColorRes;

final class VideoBackgroundRunnable implements Runnable {
	final VideoDetailListener listener;

	VideoBackgroundRunnable(VideoDetailListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.view.image.setBackgroundColor(listener.view.getContext().getResources().getColor(ColorRes.videoBackground));
	}
}
