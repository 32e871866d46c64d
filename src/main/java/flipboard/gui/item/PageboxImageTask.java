/*
 * Runs on the UI thread and sets a pagebox cell's image to the URL that ImageSelector picks for
 * the cell's measured width.
 */
package flipboard.gui.item;

import android.view.View;

import flipboard.app.Ids;
import flipboard.gui.FLImageView;
import flipboard.model.ImageSelector;

final class PageboxImageTask implements Runnable {
	final PageboxDataListener owner;
	final ImageSelector imageData;
	final View view;
	
	public final void run() {
		((FLImageView) view.findViewById(Ids.cY)).setImageUrl(imageData
				.pickImageUrl(view.getMeasuredWidth()));
	}

	PageboxImageTask(PageboxDataListener owner, View view, ImageSelector imageData) {
		this.owner = owner;
		this.view = view;
		this.imageData = imageData;
	}
}
