/*
 * Loads the services list into the owner's accountsGuide, filters it through FlipboardManager and
 * applies account sub-items to the favorites guide's children. When the data is missing or cannot
 * be parsed, it marks services as loaded and notifies the items monitor so ContentWaitThread stops
 * waiting. It then reports FAIL_PARSE_SERVICES to listeners.
 */
package flipboard.service;

import flipboard.json.ApiReader;
import flipboard.util.Logger;

import java.io.IOException;

final class ServicesCallback implements WatchListener {
	final ItemUtils owner;
	
	ServicesCallback(ItemUtils itemUtils) {
		owner = itemUtils;
	}

	@Override public final void onLoaded(String path, byte[] data, boolean downloaded) throws IOException  {
		RuntimeException error;
		if (data == null) {
			owner.servicesLoaded = true;
			synchronized (owner.items) {
				owner.items.notify();
			}
			// Null data is reported to listeners as a RuntimeException event rather than thrown.
			error = new RuntimeException("data is null for " + path);
			Logger.mainLogger.error(error);
			owner.listeners.notifyObservers(ContentDrawerEvent.FAIL_PARSE_SERVICES, error);
		} else {
			try {
				owner.servicesLoaded = false;
				ApiReader reader = new ApiReader(data);
				owner.accountsGuide = reader.parseServices();
				owner.accountsGuide.services = FlipboardManager.filterServices(owner.accountsGuide.services);
				ItemUtils.updateServices(owner, owner.accountsGuide.services);
				ItemUtils.applyAccountSubItems(owner.favoritesGuide.childItems, owner.accountsGuide);
			} catch (IOException e) {
				Logger.mainLogger.error("failed to parse services.json: %-E", e);
				owner.servicesLoaded = true;
				synchronized (owner.items) {
					owner.items.notify();
				}
				owner.listeners.notifyObservers(ContentDrawerEvent.FAIL_PARSE_SERVICES, e);
				// Rethrown after listeners have been told, so the caller also sees the failure.
				throw e;
			}
		}
	}

	/**
	 * Fetch errors and maintenance both report FAIL_FETCH_SERVICES with the message and leave
	 * servicesLoaded unchanged.
	 */
	@Override public final void onError(String message) {
        ItemUtils.log.warn("fail loading services: %s", new Object[] { message });
		owner.listeners.notifyObservers(ContentDrawerEvent.FAIL_FETCH_SERVICES, message);
	}

	@Override public final void onMaintenance(String message) {
        ItemUtils.log.warn("fail loading services, maintenance: %s", new Object[] { message });
		owner.listeners.notifyObservers(ContentDrawerEvent.FAIL_FETCH_SERVICES, message);
	}
}
