/*
 * After a failed category fetch, hides the adapter's loading row and restores the requested key as
 * the drawer's next page.
 */
package flipboard.gui;

final class CategoryFetchFailTask implements Runnable {
	final CategoryFetchCallback parent;

	CategoryFetchFailTask(CategoryFetchCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		this.parent.adapter.hideLoadingItem();
		this.parent.drawer.nextPage = this.parent.key;
	}
}
