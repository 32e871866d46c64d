package flipboard.service;

import flipboard.util.Observer;

final class AccountEventHandler implements Observer {
	final ItemUtils owner;
	
	AccountEventHandler(ItemUtils paramItemUtils) {
		owner = paramItemUtils;
	}

	@Override public final void onEvent(Object obj, Object o, Object paramObject2) {
		switch ((ServiceEvent)o) {
		default:
			break;
		case ADD_ACCOUNT:
			owner.setLoading(false);
			synchronized (owner.sections) {
				if (owner.serviceList != null) {
					owner.applyServices(owner.serviceList.services);
					owner.observable.notifyObservers(ServiceEvent2.SERVICES_INVALIDATED, owner.serviceList);
				}
				break;
			}
		case REMOVE_ACCOUNT:
			synchronized (owner.sections) {
				if (owner.serviceList != null) {
					owner.applyServices(owner.serviceList.services);
					owner.observable.notifyObservers(ServiceEvent2.SERVICES_INVALIDATED, owner.serviceList);
				}
				break;
			}
		case SECTIONS_CHANGED:
			synchronized (owner.sections) {
				owner.rootGroup.childItems = owner.buildSectionList();
				if (owner.serviceList != null) {
					owner.applyServices(owner.serviceList.services);
				}
				owner.observable.notifyObservers(ServiceEvent2.SECTIONS_INVALIDATED, owner.sections);
				break;
			}
		case MAGAZINES_CHANGED:
			synchronized (owner.sections) {
				owner.rootGroup.childItems = owner.buildSectionList();
				if (owner.serviceList != null) {
					owner.applyServices(owner.serviceList.services);
				}
				owner.observable.notifyObservers(ServiceEvent2.SECTIONS_INVALIDATED, owner.sections);
				break;
			}
		case RESET_SECTIONS:
			synchronized (owner.sections) {
				owner.rootGroup.childItems = owner.buildSectionList();
				if (owner.serviceList != null) {
					owner.applyServices(owner.serviceList.services);
				}
				owner.observable.notifyObservers(ServiceEvent2.SECTIONS_RESET, null);
				break;
			}
		case FLIPBOARD_ACCOUNT_UPDATED:
			synchronized (owner.sections) {
				owner.rootGroup.getChildren().clear();
				owner.rootGroup.childItems.addAll(owner.buildSectionList());
			}
			owner.observable.notifyObservers(ServiceEvent2.FLIPBOARD_ACCOUNT_UPDATED, paramObject2);
			break;
		case FLIPBOARD_ACCOUNT_CREATED:
			owner.observable.notifyObservers(ServiceEvent2.FLIPBOARD_ACCOUNT_UPDATED, paramObject2);
			break;
		case FLIPBOARD_ACCOUNT_LOGGED_IN:
			owner.setLoading(false);
			owner.observable.notifyObservers(ServiceEvent2.FLIPBOARD_ACCOUNT_LOGGED_IN, paramObject2);
			break;
		}
	}
}
