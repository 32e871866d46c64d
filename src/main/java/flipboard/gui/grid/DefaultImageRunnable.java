/*
 * Fallback tile binding that runs when image data fails to load. It clears the image view and then
 * shows the first available of four things: the section's own image, the service's color, the
 * section's image spec, or the plain tile background color. Only the first and third choices put
 * the tile foreground on the view.
 */
package flipboard.gui.grid;

import android.graphics.Color;

import flipboard.app.ColorRes;
import flipboard.app.Drawables;
import flipboard.model.ServiceConfig;
import flipboard.service.FlipboardManager;

final class DefaultImageRunnable implements Runnable {

	final GridImageCallback callback;

	DefaultImageRunnable(GridImageCallback callback) {this.callback = callback;}

	@Override public void run() {
		if (callback.section.getImage() != null) {
			callback.imageView.clearImage();
			callback.imageView.setImageUrl(callback.section.getImage());
			callback.imageView.setForeground(callback.imageView.getResources().getDrawable(Drawables.tile_foreground));
		} else if (callback.section.isServiceSection()) {
			callback.imageView.clearImage();
			ServiceConfig serviceConfig = FlipboardManager.instance.getServiceConfig(callback.section.getService());
			// parseColor needs #AARRGGBB here, so linkPrefix must be six hex digits, and the FF in
			// front makes the color opaque. When linkPrefix is null the view is only cleared.
			if (serviceConfig.linkPrefix != null) {
				callback.imageView.setForeground(null);
				callback.imageView.setBackgroundColor(Color.parseColor("#FF" + serviceConfig.linkPrefix));
			}
		} else {
			callback.imageView.clearImage();
			if (callback.section.getImageSpec() != null) {
				callback.imageView.setForeground(callback.imageView.getResources().getDrawable(Drawables.tile_foreground));
				callback.imageView.setImageSpec(callback.section.getImageSpec());
			} else {
				callback.imageView.setForeground(null);
				callback.imageView.setBackgroundColor(callback.holder.context.getResources().getColor(ColorRes.tile_background));
			}
		}
	}

}
