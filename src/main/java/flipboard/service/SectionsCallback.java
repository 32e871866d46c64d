/*
 * Turns downloaded content-guide data into the drawer's top-level list. Under the items lock it
 * trims the list to its leading entries, inserts a title item and the guide's folders, groups
 * magazine items and sets contentGuideLoaded. The final notify on the items monitor wakes
 * ContentWaitThread, which waits for this flag and the services flag.
 */
package flipboard.service;

import flipboard.app.FlipboardApplication;
import flipboard.app.StringIds;
import flipboard.json.ApiReader;
import flipboard.model.ConfigFolder;
import flipboard.model.ContentGuideConfig;
import flipboard.model.FeedItem;
import flipboard.model.LabeledItem;
import flipboard.model.TenSpanLayout;
import flipboard.util.Logger;
import flipboard.util.StringUtil;

import java.io.IOException;
import java.util.List;

final class SectionsCallback implements WatchListener {
	final ItemUtils owner;
	
	SectionsCallback(ItemUtils itemUtils) {
		owner = itemUtils;
	}

	@Override public final void onLoaded(String path, byte[] data, boolean downloaded) throws IOException {
		try {
			// Cleared first so that waiters treat the guide as not loaded while parsing runs.
			owner.contentGuideLoaded = false;
			ApiReader reader = new ApiReader(data);
			ContentGuideConfig contentGuide = reader.readContentGuide();
			List<ConfigFolder> folders;
			int insertAt;
			String title;
			if ((contentGuide == null) || (contentGuide.folders == null)) {
				Logger.mainLogger.error("Failed to load valid content guide, it or its sections is null");
				return;
			}
			folders = contentGuide.folders;
			FlipboardManager.instance.setFolders(contentGuide.folders);
			for (int i = 0; i < folders.size(); i++) {
				ConfigFolder folder = folders.get(i);
				// Done only when the guide has more than one folder. The folder with id new is
				// removed, given an extra TenSpanLayout child titled with the current edition
				// name, and reinserted at index 0.
				if ((folder.folderId != null) && (folder.folderId.equals("new")) && (contentGuide.folders.size() > 1)) {
					folders.remove(i);
					TenSpanLayout newSectionsItem = new TenSpanLayout();
					newSectionsItem.idValue = String.valueOf(StringUtil.format(owner.context.getString(StringIds.NEW_SECTIONS_TITLE), FlipboardManager.instance.currentEdition.name));
					newSectionsItem.imageUrl = String.valueOf(owner.context.getString(StringIds.NEW_IMAGE_URL));
					folder.getChildren().add(newSectionsItem);
					folders.add(0, folder);
				}
			}
			synchronized (owner.items) {
				int keptCount;
				// Keeps the first 5 entries when favoritesGuide is in the list, otherwise the
				// first 4, capped at the list size. Everything after those entries is removed.
				if (owner.items.contains(owner.favoritesGuide)) {
					keptCount = 5;
				} else {
					keptCount = 4;
				}
				if (owner.items.size() < keptCount) {
					keptCount = owner.items.size();
				}
				if (owner.items.size() > keptCount) {
					for (int k = -1 + owner.items.size(); k >= keptCount; k--) {
						owner.items.remove(k);
					}
				}
				insertAt = Math.min(owner.items.size(), keptCount);
				title = owner.context.getResources().getString(StringIds.TOPLEVEL_TITLE);
				// Example: 7 items that include favoritesGuide give keptCount 5, so indices 6 and
				// 5 are dropped and insertAt starts at 5. If item 3's label equals the title
				// ignoring case, insertAt becomes 3; when several items match, the last one wins.
				for (int n = 0; n < insertAt; n++) {
					if (title.equalsIgnoreCase(((FeedItem) owner.items.get(n)).getLabel())) {
						insertAt = n;
					}
				}
				owner.items.add(insertAt, new LabeledItem(title, null));
				owner.items.addAll(insertAt + 1, folders);
				owner.items = ItemUtils.groupMagazineItems(owner.items);
				owner.contentGuideLoaded = true;
				owner.items.notify();
				ContentDrawerEvent event = ContentDrawerEvent.TOPLEVEL_INVALIDATED;
				// In TV mode, sections rather than the top level are reported as invalidated.
				if (FlipboardApplication.sInstance.isTvModeOn()) {
					event = ContentDrawerEvent.SECTIONS_INVALIDATED;
				}
				owner.listeners.notifyObservers(event, owner.items);
			}
		} catch (IOException e) {
			Logger.mainLogger.error("failed to parse sections.json: %-E", e);
			owner.listeners.notifyObservers(ContentDrawerEvent.FAIL_PARSE_SECTIONS, e);
			// Set even on a parse failure so that a waiting thread is woken. The exception is then
			// rethrown.
			owner.contentGuideLoaded = true;
			synchronized (owner.items) {
				owner.items.notify();
				throw e;
			}
		}
	}

	@Override public final void onError(String message) {
        ItemUtils.log.warn("fail loading sections.json: %s", new Object[] { message });
		owner.listeners.notifyObservers(ContentDrawerEvent.FAIL_FETCH_SECTIONS, message);
	}

	@Override public final void onMaintenance(String message) {
        ItemUtils.log.warn("fail loading sections.json, maintenance: %s", new Object[] { message });
		owner.listeners.notifyObservers(ContentDrawerEvent.FAIL_FETCH_SECTIONS, message);
	}
}
