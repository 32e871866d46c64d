/*
 * Moves a category fetch outcome to the UI thread: a result becomes a success task and an error
 * becomes a fail task. Both tasks use the drawer, its adapter and the requested page key.
 */
package flipboard.gui;

import flipboard.model.SectionGroup;
import flipboard.service.AccountLoadListener;
import flipboard.service.FlipboardManager;

final class CategoryFetchCallback implements AccountLoadListener {
	final ContentDrawerView drawer;
	final ContentDrawerAdapter adapter;
	/**
	 * On failure, this key is written back into the drawer's nextPage.
	 */
	final String key;

	CategoryFetchCallback(ContentDrawerView drawer, ContentDrawerAdapter adapter, String key) {
		this.drawer = drawer;
		this.adapter = adapter;
		this.key = key;
	}

	@Override
	public final void onResult(SectionGroup result) {
		SectionGroup group = (SectionGroup) result;
		FlipboardManager.instance.postToUiThread(new CategoryFetchSuccessTask(this, group));
	}

	@Override
	public final void onError(String errorMessage) {
		FlipboardManager.instance.postToUiThread(new CategoryFetchFailTask(this));
	}
}
