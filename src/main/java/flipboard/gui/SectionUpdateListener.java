package flipboard.gui;

import flipboard.model.FeedEntry;
import flipboard.service.FlipboardManager;
import flipboard.service.NetworkObserver;
import flipboard.service.Section;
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
		NetworkObserver networkEvent = (NetworkObserver) event;
		List<FeedEntry> items = section.getItems();

		boolean updateEnded = false;
		boolean finished = networkEvent == NetworkObserver.END_UPDATE;
		boolean errored = networkEvent == NetworkObserver.EXCEPTION;
		boolean reloggedIn = networkEvent == NetworkObserver.RELOGIN;
		if (finished || errored || reloggedIn) {
			updateEnded = true;
		}
		if (updateEnded && section.needsRefresh()) {
			section.removeObserver(this);
			ContentDrawerView.reloadDrawer(drawer);
		}

		ContentDrawerView.setDrawerItems(drawer, items);

		if (items != null && !items.isEmpty()) {
			FlipboardManager.updateSectionItems(section, items);
		}
	}
}
