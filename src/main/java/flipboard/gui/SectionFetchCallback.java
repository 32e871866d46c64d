/*
 * Passes a fetched section page to a SectionFetchTask posted on the UI thread.
 */
package flipboard.gui;

import flipboard.model.SectionGroup;
import flipboard.service.AccountLoadListener;
import flipboard.service.FlipboardManager;

final class SectionFetchCallback implements AccountLoadListener {
	final ContentDrawerView drawer;

	SectionFetchCallback(ContentDrawerView drawer) {
		this.drawer = drawer;
	}

	@Override
	public final void onResult(SectionGroup result) {
		SectionGroup page = (SectionGroup) result;
		FlipboardManager.instance.postToUiThread(new SectionFetchTask(this, page));
	}

	/**
	 * Errors are dropped: nothing is posted and the drawer is left as it was.
	 */
	@Override
	public final void onError(String errorMessage) {
	}
}
