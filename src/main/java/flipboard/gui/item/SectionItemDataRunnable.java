/*
 * On the UI thread, sets the cover image's URL to the image the selector picks for the cover's
 * measured width.
 */
package flipboard.gui.item;

import flipboard.model.ImageSelector;

final class SectionItemDataRunnable implements Runnable {
	final SectionItemDataListener listener;
	final ImageSelector data;

	SectionItemDataRunnable(SectionItemDataListener listener, ImageSelector data) {
		this.listener = listener;
		this.data = data;
	}

	@Override
	public final void run() {
		listener.coverImage.coverImage.setImageUrl(data.pickImageUrl(listener.coverImage.getMeasuredWidth()));
	}
}
