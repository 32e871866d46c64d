/*
 * Starts a favorites-guide update, then waits on the owner's items monitor until both the content
 * guide and the services have loaded. After that it announces the top level as invalidated.
 */
package flipboard.service;

final class ContentWaitThread extends Thread {
	final ItemUtils owner;
	
	ContentWaitThread(ItemUtils itemUtils) {
		owner = itemUtils;
	}

	@Override public final void run() {
		owner.updateFavoritesGuide();
		synchronized (owner.items) {
			while ((!owner.contentGuideLoaded) || (!owner.servicesLoaded)) {
				try {
					owner.items.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			if (owner.items != null) {
				owner.listeners.notifyObservers(ContentDrawerEvent.TOPLEVEL_INVALIDATED, owner.items);
			}
		}
	}
}
