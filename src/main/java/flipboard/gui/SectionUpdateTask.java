/*
 * When run, replaces the adapter's items with the list captured at construction.
 */
package flipboard.gui;

import java.util.List;

final class SectionUpdateTask implements Runnable {
	final ContentDrawerAdapter owner;
	final List items;

	SectionUpdateTask(ContentDrawerAdapter owner, List items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public final void run() {
		this.owner.setItems(this.items);
	}
}
