package flipboard.service;

import flipboard.json.ApiReader;
import flipboard.model.ServiceList;
import flipboard.util.Logger2;

import java.io.IOException;

final class ServicesCallback implements WatchListener {
	final ItemUtils owner;
	
	ServicesCallback(ItemUtils paramItemUtils) {
		owner = paramItemUtils;
	}

	@Override public final void onLoaded(String paramString, byte[] paramArrayOfByte, boolean paramBoolean) throws IOException  {
		RuntimeException localObject1;
		if (paramArrayOfByte == null) {
			owner.servicesLoaded = true;
			synchronized (owner.items) {
				owner.items.notify();
			}
			localObject1 = new RuntimeException("data is null for " + paramString);
			Logger2.mainLogger.error(localObject1);
			owner.listeners.notifyObservers(ServiceEvent2.FAIL_PARSE_SERVICES, localObject1);
		} else {
			try {
				owner.servicesLoaded = false;
				ApiReader localApiReader = new ApiReader(paramArrayOfByte);
				owner.accountsGuide = localApiReader.parseServices();
				ServiceList localServiceList = owner.accountsGuide;
				FlipboardManager localFlipboardManager = FlipboardManager.instance;
				localServiceList.services = FlipboardManager.filterServices(owner.accountsGuide.services);
				ItemUtils.updateServices(owner, owner.accountsGuide.services);
				ItemUtils.applyAccountSubItems(owner.favoritesGuide.childItems, owner.accountsGuide);
			} catch (IOException localIOException) {
				Logger2.mainLogger.error("failed to parse services.json: %-E", localIOException);
				owner.servicesLoaded = true;
				synchronized (owner.items) {
					owner.items.notify();
				}
				owner.listeners.notifyObservers(ServiceEvent2.FAIL_PARSE_SERVICES, localIOException);
				throw localIOException;
			}
		}
	}

	@Override public final void onError(String paramString) {
        ItemUtils.log.warn("fail loading services: %s", new Object[] { paramString });
		owner.listeners.notifyObservers(ServiceEvent2.FAIL_FETCH_SERVICES, paramString);
	}

	@Override public final void onMaintenance(String paramString) {
        ItemUtils.log.warn("fail loading services, maintenance: %s", new Object[] { paramString });
		owner.listeners.notifyObservers(ServiceEvent2.FAIL_FETCH_SERVICES, paramString);
	}
}
