/*
 * Image callback for an AudioItemTablet: a non-null image entry is handed to an AudioImageRunnable
 * on the UI thread, and state changes are ignored.
 */
package flipboard.gui.item;

import flipboard.gui.ImageStateListener;
import flipboard.io.BitmapEntry;
import flipboard.io.DownloadState;

final class AudioImageListener implements ImageStateListener {
	final AudioItemTablet tablet;

	AudioImageListener(AudioItemTablet tablet) {
		this.tablet = tablet;
	}

	@Override
	public final void onStateChanged(DownloadState state) {
	}

	@Override
	public final void onImageInfo(BitmapEntry info) {
		if (info != null) {
			tablet.flipboardManager.postToUiThread(new AudioImageRunnable(this, info));
		}
	}
}
