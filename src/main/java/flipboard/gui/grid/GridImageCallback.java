/*
 * Receives image data for one tile and passes the binding to the UI thread. A result map goes to
 * ImageBindRunnable and an error goes to DefaultImageRunnable; both read the holder, section and
 * image view kept here.
 */
package flipboard.gui.grid;

import flipboard.gui.FLImageView;
import flipboard.service.FlipboardManager;
import flipboard.service.ResultCallback2;
import flipboard.service.Section;

import java.util.LinkedHashMap;

final class GridImageCallback implements ResultCallback2 {

	final GridHolder holder;
	final Section section;
	final FLImageView imageView;

	GridImageCallback(GridHolder gridHolder, Section item, FLImageView imageView) {
		this.holder = gridHolder;
		this.section = item;
		this.imageView = imageView;
	}

	/**
	 * The result is cast to LinkedHashMap on the calling thread, before anything is posted.
	 */
	@Override public void onResult(final Object result) {
		FlipboardManager.instance.postToUiThread(new ImageBindRunnable(this, (LinkedHashMap) result));
	}

	@Override public void onError(String error) {
		FlipboardManager.instance.postToUiThread(new DefaultImageRunnable(this));
	}

}
