/*
 * An observer that, on MUTED_AUTHORS_CHANGED, refreshes the drawer with its feed source's current
 * items. Other sync events are ignored, and so is the case of a null feed source.
 */
package flipboard.gui;

import flipboard.service.SyncEvent;
import flipboard.util.Observer;

final class MutedAuthorsListener implements Observer {
	final ContentDrawerView drawer;

	MutedAuthorsListener(ContentDrawerView drawer) {
		this.drawer = drawer;
	}

	@Override
	public final void onEvent(Object source, Object event, Object data) {
		SyncEvent syncEvent = (SyncEvent) event;
		switch (syncEvent) {
			case MUTED_AUTHORS_CHANGED:
				if (drawer.feedSource != null) {
					drawer.updateSectionItems(drawer.feedSource.getItems());
				}
				break;
			default:
				break;
		}
	}
}
