/*
 * Fills the tablet's secondary image view on the UI thread with a faded copy of an image, tinted
 * with the tablet's accent color. It uses the downloaded bitmap, or the primary image view's
 * drawable when no bitmap is available. It acts only while the secondary view is GONE, so a view
 * already shown is left untouched.
 */
package flipboard.gui.item;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import flipboard.io.BitmapEntry;

final class AudioImageRunnable implements Runnable {
	final AudioImageListener listener;
	final BitmapEntry image;

	AudioImageRunnable(AudioImageListener listener, BitmapEntry image) {
		this.listener = listener;
		this.image = image;
	}

	@Override
	public final void run() {
		// Once a bitmap is set, the view is VISIBLE, so a later post finds it shown and returns
		// without work.
		if (listener.tablet.secondaryImageView.getVisibility() == View.GONE) {
			// Use the downloaded bitmap if there is one, otherwise fall back to the primary image's drawable.
			Bitmap serverBitmap = null;
			if (image != null) {
				serverBitmap = image.getBitmap();
			}
			if (serverBitmap != null) {
				listener.tablet.secondaryImageView.setVisibility(View.VISIBLE);
				listener.tablet.secondaryImageView.setBitmap(AudioItemTablet.fadeBitmap(serverBitmap, listener.tablet.accentColor,
						listener.tablet.imageView.getMeasuredWidth(), listener.tablet.imageView.getMeasuredHeight()));
			} else {
				Drawable primaryDrawable = listener.tablet.imageView.getDrawable();
				// If the primary view has no drawable either, the secondary view stays GONE and a
				// later callback can try again.
				if (primaryDrawable != null) {
					listener.tablet.secondaryImageView.setVisibility(View.VISIBLE);
					listener.tablet.secondaryImageView.setBitmap(AudioItemTablet.fadeBitmap(AudioItemTablet.drawableToBitmap(primaryDrawable),
							listener.tablet.accentColor,
							listener.tablet.imageView.getMeasuredWidth(), listener.tablet.imageView.getMeasuredHeight()));
				}
			}
		}
	}
}
