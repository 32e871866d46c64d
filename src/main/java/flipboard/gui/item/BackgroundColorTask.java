/*
 * Sets the image detail view's background to the ColorRes.b color; posted to the UI thread when a
 * loaded image has alpha.
 */
package flipboard.gui.item;

import flipboard.app.ColorRes;

final class BackgroundColorTask implements Runnable {
	final ImageLoadListener owner;
	
	public final void run() {
		owner.owner.imageView.setBackgroundColor(owner.owner.getContext().getResources().getColor(ColorRes.b));
	}

	BackgroundColorTask(ImageLoadListener owner) {
		this.owner = owner;
	}
}
