/*
 * Binds one tile's image on the UI thread from a map of image selectors keyed by section id. It
 * tries each source in turn: the selector's URL for the view's measured width, the section's image
 * spec URL, and the section's own image. After those come the service's color, then the image spec
 * itself, and finally the plain tile background.
 */
package flipboard.gui.grid;

import android.graphics.Color;

import flipboard.app.ColorRes;
import flipboard.app.Drawables;
import flipboard.model.ImageSelector;
import flipboard.model.ServiceConfig;
import flipboard.service.FlipboardManager;

import java.util.LinkedHashMap;

final class ImageBindRunnable implements Runnable {

	final GridImageCallback callback;
	final LinkedHashMap map;

	ImageBindRunnable(GridImageCallback callback, LinkedHashMap map) {
		this.callback = callback;
		this.map = map;
	}

	@Override public void run() {
		// A missing key gives null, and the code then falls through to the section's own data.
		ImageSelector imageSelector = (ImageSelector) map.get(callback.section.getSectionId());
		// The URL is chosen for the current measured width, so the result depends on the view
		// having been measured already.
		if (imageSelector != null && imageSelector.pickImageUrl(callback.imageView.getMeasuredWidth()) != null) {
			callback.imageView.clearImage();
			callback.imageView.setImageUrl(imageSelector.pickImageUrl(callback.imageView.getMeasuredWidth()));
			callback.imageView.setForeground(callback.imageView.getResources().getDrawable(Drawables.tile_foreground));
		} else if (callback.section.getImageSpec() != null && callback.section.getImageSpec().getUrl() != null ) {
			callback.imageView.clearImage();
			callback.imageView.setImageUrl(callback.section.getImageSpec().getUrl());
			callback.imageView.setForeground(callback.imageView.getResources().getDrawable(Drawables.tile_foreground));
		} else if (callback.section.getImage() != null) {
			callback.imageView.clearImage();
			callback.imageView.setImageUrl(callback.section.getImage());
		} else if (callback.section.isServiceSection()) {
			callback.imageView.clearImage();
			ServiceConfig serviceConfig = FlipboardManager.instance.getServiceConfig(callback.section.getService());
			// The FF prefix gives an opaque alpha, so linkPrefix must be six hex digits for
			// parseColor. If it is null, the view is only cleared.
			if (serviceConfig.linkPrefix != null) {
				callback.imageView.setForeground(null);
				callback.imageView.setBackgroundColor(Color.parseColor("#FF" + serviceConfig.linkPrefix));
			}
		} else {
			callback.imageView.clearImage();
			// A non-null spec here must have a null URL, because the second branch handles every
			// spec that has a URL.
			if (callback.section.getImageSpec() != null) {
				callback.imageView.setImageSpec(callback.section.getImageSpec());
			} else {
				callback.imageView.setForeground(null);
				callback.imageView.setBackgroundColor(callback.holder.context.getResources().getColor(ColorRes.tile_background));
			}
		}
	}

}
