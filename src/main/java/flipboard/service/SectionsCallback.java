package flipboard.service;

import flipboard.app.FlipboardApplication;
import flipboard.app.StringIds;
import flipboard.json.ApiReader;
import flipboard.model.ConfigFolder;
import flipboard.model.ContentGuideConfig;
import flipboard.model.FeedItem;
import flipboard.model.LabeledItem;
import flipboard.model.TenSpanLayout;
import flipboard.util.Logger2;
import flipboard.util.StringUtil;

import java.io.IOException;
import java.util.List;

final class SectionsCallback implements WatchListener {
	final ItemUtils owner;
	
	SectionsCallback(ItemUtils paramItemUtils) {
		owner = paramItemUtils;
	}

	@Override public final void onLoaded(String paramString, byte[] paramArrayOfByte, boolean paramBoolean) throws IOException {
		try {
			owner.contentGuideLoaded = false;
			ApiReader localApiReader = new ApiReader(paramArrayOfByte);
			ContentGuideConfig localContentGuideConfig = localApiReader.readContentGuide();
			List<ConfigFolder> localList;
			int m;
			String str;
			if ((localContentGuideConfig == null) || (localContentGuideConfig.folders == null)) {
				Logger2.mainLogger.error("Failed to load valid content guide, it or its sections is null");
				return;
			}
			localList = localContentGuideConfig.folders;
			FlipboardManager.instance.setFolders(localContentGuideConfig.folders);
			for (int i = 0; i < localList.size(); i++) {
				ConfigFolder localConfigFolder = localList.get(i);
				if ((localConfigFolder.folderId != null) && (localConfigFolder.folderId.equals("new")) && (localContentGuideConfig.folders.size() > 1)) {
					localList.remove(i);
					TenSpanLayout localTenSpanLayout = new TenSpanLayout();
					localTenSpanLayout.idValue = String.valueOf(StringUtil.format(owner.context.getString(StringIds.NEW_SECTIONS_TITLE), FlipboardManager.instance.currentEdition.name));
					localTenSpanLayout.imageUrl = String.valueOf(owner.context.getString(StringIds.NEW_IMAGE_URL));
					localConfigFolder.getChildren().add(localTenSpanLayout);
					localList.add(0, localConfigFolder);
				}
			}
			synchronized (owner.items) {
				int j;
				if (owner.items.contains(owner.favoritesGuide)) {
					j = 5;
				} else {
					j = 4;
				}
				if (owner.items.size() < j) {
					j = owner.items.size();
				}
				if (owner.items.size() > j) {
					for (int k = -1 + owner.items.size(); k >= j; k--) {
						owner.items.remove(k);
					}
				}
				m = Math.min(owner.items.size(), j);
				str = owner.context.getResources().getString(StringIds.TOPLEVEL_TITLE);
				for (int n = 0; n < m; n++) {
					if (str.equalsIgnoreCase(((FeedItem) owner.items.get(n)).getLabel())) {
						m = n;
					}
				}
				owner.items.add(m, new LabeledItem(str, null));
				owner.items.addAll(m + 1, localList);
				owner.items = ItemUtils.groupMagazineItems(owner.items);
				owner.contentGuideLoaded = true;
				owner.items.notify();
				ServiceEvent2 localServiceEvent2 = ServiceEvent2.TOPLEVEL_INVALIDATED;
				if (FlipboardApplication.sInstance.isTvModeOn()) {
					localServiceEvent2 = ServiceEvent2.SECTIONS_INVALIDATED;
				}
				owner.listeners.notifyObservers(localServiceEvent2, owner.items);
			}
		} catch (IOException localIOException) {
			Logger2.mainLogger.error("failed to parse sections.json: %-E", localIOException);
			owner.listeners.notifyObservers(ServiceEvent2.FAIL_PARSE_SECTIONS, localIOException);
			owner.contentGuideLoaded = true;
			synchronized (owner.items) {
				owner.items.notify();
				throw localIOException;
			}
		}
	}

	@Override public final void onError(String paramString) {
        ItemUtils.log.warn("fail loading sections.json: %s", new Object[] { paramString });
		owner.listeners.notifyObservers(ServiceEvent2.FAIL_FETCH_SECTIONS, paramString);
	}

	@Override public final void onMaintenance(String paramString) {
        ItemUtils.log.warn("fail loading sections.json, maintenance: %s", new Object[] { paramString });
		owner.listeners.notifyObservers(ServiceEvent2.FAIL_FETCH_SECTIONS, paramString);
	}
}
