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
			synchronized (owner.sections) {
				owner.sections.notify();
			}
			localObject1 = new RuntimeException("data is null for " + paramString);
			Logger2.mainLogger.error(localObject1);
			owner.observable.notifyObservers(ServiceEvent2.FAIL_PARSE_SERVICES, localObject1);
		} else {
			try {
				owner.servicesLoaded = false;
				ApiReader localApiReader = new ApiReader(paramArrayOfByte);
				owner.serviceList = localApiReader.parseServices();
				ServiceList localServiceList = owner.serviceList;
				FlipboardManager localFlipboardManager = FlipboardManager.instance;
				localServiceList.services = FlipboardManager.filterServices(owner.serviceList.services);
				owner.applyServices(owner.serviceList.services);
				ItemUtils.mergeServices(owner.rootGroup.childItems, owner.serviceList);
			} catch (IOException localIOException) {
				Logger2.mainLogger.error("failed to parse services.json: %-E", localIOException);
				owner.servicesLoaded = true;
				synchronized (owner.sections) {
					owner.sections.notify();
				}
				owner.observable.notifyObservers(ServiceEvent2.FAIL_PARSE_SERVICES, localIOException);
				throw localIOException;
			}
		}
	}

	@Override public final void onError(String paramString) {
        ItemUtils.log.warn("fail loading services: %s", new Object[] { paramString });
		owner.observable.notifyObservers(ServiceEvent2.FAIL_FETCH_SERVICES, paramString);
	}

	@Override public final void onMaintenance(String paramString) {
        ItemUtils.log.warn("fail loading services, maintenance: %s", new Object[] { paramString });
		owner.observable.notifyObservers(ServiceEvent2.FAIL_FETCH_SERVICES, paramString);
	}
}
