/*
 * Watches the video detail image download and, when the image has an alpha channel, posts a
 * background color change to the UI thread; state changes are ignored.
 */
package flipboard.gui.item;

import flipboard.gui.ImageStateListener;
import flipboard.io.BitmapEntry;
import flipboard.io.DownloadState;
import flipboard.service.FlipboardManager;

final class VideoDetailListener implements ImageStateListener {
	final VideoDetailTabletView view;

	VideoDetailListener(VideoDetailTabletView view) {
		this.view = view;
	}

	@Override
	public final void onStateChanged(DownloadState state) { }

	@Override
	public final void onImageInfo(BitmapEntry entry) {
		if (entry != null && entry.hasAlpha()) {
			FlipboardManager.instance.postToUiThread(new VideoBackgroundRunnable(this));
		}
	}
}
