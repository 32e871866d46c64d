/*
 * Receives image choices keyed by item rawUrl for a PageboxGrid and posts one PageboxImageTask to
 * the UI thread per cell that has a match. Errors are only logged.
 */
package flipboard.gui.item;

import android.view.View;

import flipboard.model.FeedItem2;
import flipboard.model.ImageSelector;
import flipboard.service.FlipboardManager;
import flipboard.service.ResultCallback2;
import flipboard.util.Logger;

import java.util.LinkedHashMap;

final class PageboxDataListener implements ResultCallback2<LinkedHashMap<String, ImageSelector>> {
	final PageboxGrid grid;
	
	@Override
	public final void onResult(LinkedHashMap<String, ImageSelector> data) {
		// Counts every item, including null ones or ones without a rawUrl, so the index stays
		// aligned with grid.cells.
		int itemIndex = 0;
		for (FeedItem2 item : grid.data.items) {
			if (item != null && item.rawUrl != null) {
				final View view = grid.cells.get(itemIndex);
				final ImageSelector imageData = data.get(item.rawUrl);
				if (imageData != null) {
					// Items with no entry in the result are skipped and keep whatever image their
					// cell has.
					FlipboardManager.instance.postToUiThread(new PageboxImageTask(this, view, imageData));
				}
			}
			itemIndex++;
		}
	}

	@Override
	public final void onError(String errorMessage) {
		Logger.getLogger("pagebox").warn("pagebox image load failed: %s", errorMessage);
	}

	PageboxDataListener(PageboxGrid grid) {
		this.grid = grid;
	}
}
