/*
 * On every update event of a section, pushes the section's current items into the drawer. When an
 * update has ended and the section is stale, it also stops observing and restores the drawer
 * adapter.
 */
package flipboard.gui;

import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.SectionUpdateEvent;
import flipboard.util.Observer;

import java.util.List;

final class SectionUpdateListener implements Observer {
	final ContentDrawerView drawer;

	SectionUpdateListener(ContentDrawerView drawer) {
		this.drawer = drawer;
	}

	@Override
	public final void onEvent(Object source, Object event, Object data) {
		Section section = (Section) source;
		SectionUpdateEvent networkEvent = (SectionUpdateEvent) event;
		List<FeedItem2> items = section.getItems();

		boolean updateEnded = false;
		// END_UPDATE, EXCEPTION and RELOGIN each count as an ended update; any other event only
		// refreshes the items.
		boolean finished = networkEvent == SectionUpdateEvent.END_UPDATE;
		boolean errored = networkEvent == SectionUpdateEvent.EXCEPTION;
		boolean reloggedIn = networkEvent == SectionUpdateEvent.RELOGIN;
		if (finished || errored || reloggedIn) {
			updateEnded = true;
		}
		if (updateEnded && section.isStale()) {
			section.removeObserver(this);
			drawer.restoreAdapter();
		}

		// Runs even after unsubscribing, so the last item list still reaches the drawer.
		drawer.updateSectionItems(items);

		// Only a non-null, non-empty list is passed on to the manager.
		if (items != null && !items.isEmpty()) {
			FlipboardManager.updateSectionItems(section, items);
		}
	}
}
