/*
 * Appends a fetched category page's items to the drawer adapter, then stores the page title as the
 * drawer's next page key.
 */
package flipboard.gui;

import flipboard.model.FeedItem;
import flipboard.model.SectionGroup;

final class CategoryFetchSuccessTask implements Runnable {
	final CategoryFetchCallback parent;
	final SectionGroup page;

	CategoryFetchSuccessTask(CategoryFetchCallback parent, SectionGroup page) {
		this.parent = parent;
		this.page = page;
	}

	@Override
	public final void run() {
		// With no item list, the loading row stays visible, but nextPage is still updated.
		if (this.page.getItems() != null) {
			for (FeedItem item : this.page.getItems()) {
				parent.adapter.addItem(item);
			}
			parent.adapter.hideLoadingItem();
		}
		parent.drawer.nextPage = this.page.title;
	}
}
