package flipboard.service;

final class ContentWaitThread extends Thread {
	final ItemUtils owner;
	
	ContentWaitThread(ItemUtils paramItemUtils) {
		owner = paramItemUtils;
	}

	@Override public final void run() {
		owner.loadContent();
		synchronized (owner.sections) {
			while ((!owner.sectionsLoaded) || (!owner.servicesLoaded)) {
				try {
					owner.sections.wait();
				} catch (InterruptedException localInterruptedException) {
					localInterruptedException.printStackTrace();
				}
			}

			if (owner.sections != null) {
				owner.observable.notifyObservers(ServiceEvent2.TOPLEVEL_INVALIDATED, owner.sections);
			}
		}
	}
}
