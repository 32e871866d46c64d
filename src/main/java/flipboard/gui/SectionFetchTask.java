/*
 * Converts each feed group in a fetched page into a config section. If there are none, it shows a
 * no-groups message; otherwise it loads the grouped magazine items into the drawer adapter.
 */
package flipboard.gui;

import flipboard.model.FeedGroup;
import flipboard.model.ConfigSection;
import flipboard.model.FeedItem;
import flipboard.model.SectionGroup;
import flipboard.service.ItemUtils;
import flipboard.app.StringIds;
import flipboard.util.Logger;

import java.util.ArrayList;
import java.util.List;

final class SectionFetchTask implements Runnable {
	final SectionFetchCallback parent;
	final SectionGroup page;

	SectionFetchTask(SectionFetchCallback parent, SectionGroup page) {
		this.parent = parent;
		this.page = page;
	}

	@Override
	public final void run() {
		List<FeedItem> source = this.page.getItems();
		List<FeedItem> feedItems = new ArrayList<>();
		// Items that are not FeedGroup are dropped. A page of three items with one group yields a
		// one-element list.
		for (FeedItem item : source) {
			if (item instanceof FeedGroup) {
				ConfigSection group = new ConfigSection();
				group.copyFrom((FeedGroup) item);
				feedItems.add(group);
			}
		}

		// The empty case covers both an empty page and a page that has no groups.
		if (feedItems.isEmpty()) {
			Logger logger = ContentDrawerView.log;
			this.parent.drawer.showMessage(StringIds.noGroupsMessage);
		} else {
			this.parent.drawer.adapter.setItems(ItemUtils.groupMagazineItems(feedItems));
		}
	}
}
