/*
 * Handles drag-reordering in the drawer list. Selecting or deselecting an item sets its read flag
 * and redraws the rows. A move reorders both the adapter and the current user's saved order.
 */
package flipboard.gui;

import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.User;

final class ItemDragListener implements ItemMoveListener {
	final ContentDrawerView drawer;

	ItemDragListener(ContentDrawerView drawer) {
		this.drawer = drawer;
	}

	@Override
	public final void onSelect(Object item) {
		((FeedItem) item).setRead(true);
		drawer.listView.invalidateViews();
	}

	@Override
	public final void onDeselect(Object item) {
		((FeedItem) item).setRead(false);
		drawer.listView.invalidateViews();
	}

	@Override
	public final void onMove(int from, int to) {
		// Ignores no-op moves, indices at or past the adapter count, and drops onto an item that
		// is not visible. For example, with 6 items, moving 2 to 5 is applied.
		if (from != to && from < drawer.adapter.getCount() && to < drawer.adapter.getCount() && drawer.adapter.getItemAt(to).isVisible()) {
			FeedItem item = drawer.adapter.getItemAt(from);
			drawer.adapter.removeItem(item);
			drawer.adapter.insertItem(to, item);

			User user = FlipboardManager.instance.getCurrentUser();
			// Kind 4 items are reordered in the user's magazines and all other items in the
			// sections, using the adapter indices.
			if (4 == item.getKind()) {
				user.moveMagazine(from, to);
			} else {
				user.moveSection(from, to);
			}
		}
	}
}
