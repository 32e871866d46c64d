/*
 * Image state listener for the image viewer that only reacts to image info. When the bitmap has
 * alpha it posts BackgroundColorTask to the UI thread to set a background color behind the image.
 */
package flipboard.gui.item;

import flipboard.gui.ImageStateListener;
import flipboard.io.BitmapEntry;
import flipboard.io.DownloadState;
import flipboard.service.FlipboardManager;

final class ImageLoadListener implements ImageStateListener {
	final ImageDetailView owner;
	
	@Override
	public final void onStateChanged(DownloadState state) {
	}

	@Override
	public final void onImageInfo(BitmapEntry bitmapEntry) {
		if (bitmapEntry != null && bitmapEntry.hasAlpha()) {
			FlipboardManager.instance.postToUiThread(new BackgroundColorTask(this));
		}
	}

	ImageLoadListener(ImageDetailView owner) {
		this.owner = owner;
	}
}
