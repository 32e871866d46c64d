/*
 * Receives a map of image sets keyed by remote id, takes the one for the cover's magazine, and
 * posts it to the UI thread. Errors are ignored.
 */
package flipboard.gui.item;

import flipboard.model.ImageSelector;
import flipboard.service.FlipboardManager;
import flipboard.service.ResultCallback2;

import java.util.LinkedHashMap;

final class SectionItemDataListener implements ResultCallback2 {
	final SectionItemCoverImage coverImage;

	SectionItemDataListener(SectionItemCoverImage coverImage) {
		this.coverImage = coverImage;
	}

	@Override
	public final void onError(String error) { }

	@SuppressWarnings("unchecked")
	@Override
	public final void onResult(Object result) {
		LinkedHashMap<String, ImageSelector> resultMap  = (LinkedHashMap<String, ImageSelector>) result;
		// A missing key leaves the cover unchanged; the cast assumes the result is that map.
		final ImageSelector imageDataSet = resultMap.get(coverImage.item.magazine.remoteId);
		if (imageDataSet != null) {
			FlipboardManager.instance.postToUiThread(new SectionItemDataRunnable(this, imageDataSet));
		}
	}
}
