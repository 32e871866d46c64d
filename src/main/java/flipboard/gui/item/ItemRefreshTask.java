/*
 * Calls updateMeta on a ListItemTablet list item when run.
 */
package flipboard.gui.item;

final class ItemRefreshTask implements Runnable {
	final ListItemTablet.ListItem item;
	
	public final void run() {
		item.updateMeta();
	}

	ItemRefreshTask(ListItemTablet.ListItem item) {
		this.item = item;
	}
}
