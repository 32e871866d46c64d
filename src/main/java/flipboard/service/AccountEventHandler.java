/*
 * Reacts to service events by refreshing an ItemUtils owner's drawer data and passing matching
 * content-drawer events on to its listeners. When an account is added or removed, the services are
 * recomputed from the accounts guide. When sections or magazines change or are reset, the
 * favorites guide's children are rebuilt first. When the account is updated, those children are
 * replaced in place. List changes happen while holding the owner's items monitor, which is the
 * same lock that ContentWaitThread and the loading callbacks use.
 */
package flipboard.service;

import flipboard.util.Observer;

final class AccountEventHandler implements Observer {
	final ItemUtils owner;
	
	AccountEventHandler(ItemUtils itemUtils) {
		owner = itemUtils;
	}

	@Override public final void onEvent(Object observed, Object event, Object args) {
		// The event is cast without a check, so a non-ServiceEvent argument throws
		// ClassCastException. Any ServiceEvent without its own case falls to default and is
		// ignored.
		switch ((ServiceEvent)event) {
		default:
			break;
		case ADD_ACCOUNT:
			owner.setEnabled(false);
			synchronized (owner.items) {
				if (owner.accountsGuide != null) {
					ItemUtils.updateServices(owner, owner.accountsGuide.services);
					owner.listeners.notifyObservers(ContentDrawerEvent.SERVICES_INVALIDATED, owner.accountsGuide);
				}
				break;
			}
		case REMOVE_ACCOUNT:
			synchronized (owner.items) {
				if (owner.accountsGuide != null) {
					ItemUtils.updateServices(owner, owner.accountsGuide.services);
					owner.listeners.notifyObservers(ContentDrawerEvent.SERVICES_INVALIDATED, owner.accountsGuide);
				}
				break;
			}
		case SECTIONS_CHANGED:
			synchronized (owner.items) {
				owner.favoritesGuide.childItems = owner.buildContentGuide();
				if (owner.accountsGuide != null) {
					ItemUtils.updateServices(owner, owner.accountsGuide.services);
				}
				// Sent even when accountsGuide is null, since the favorites children have been
				// rebuilt either way.
				owner.listeners.notifyObservers(ContentDrawerEvent.SECTIONS_INVALIDATED, owner.items);
				break;
			}
		case MAGAZINES_CHANGED:
			synchronized (owner.items) {
				owner.favoritesGuide.childItems = owner.buildContentGuide();
				if (owner.accountsGuide != null) {
					ItemUtils.updateServices(owner, owner.accountsGuide.services);
				}
				owner.listeners.notifyObservers(ContentDrawerEvent.SECTIONS_INVALIDATED, owner.items);
				break;
			}
		case RESET_SECTIONS:
			synchronized (owner.items) {
				owner.favoritesGuide.childItems = owner.buildContentGuide();
				if (owner.accountsGuide != null) {
					ItemUtils.updateServices(owner, owner.accountsGuide.services);
				}
				owner.listeners.notifyObservers(ContentDrawerEvent.SECTIONS_RESET, null);
				break;
			}
		case FLIPBOARD_ACCOUNT_UPDATED:
			synchronized (owner.items) {
				owner.favoritesGuide.getChildren().clear();
				owner.favoritesGuide.childItems.addAll(owner.buildContentGuide());
			}
			// Notified after leaving the lock, and the original event args are passed through
			// unchanged.
			owner.listeners.notifyObservers(ContentDrawerEvent.FLIPBOARD_ACCOUNT_UPDATED, args);
			break;
		case FLIPBOARD_ACCOUNT_CREATED:
			owner.listeners.notifyObservers(ContentDrawerEvent.FLIPBOARD_ACCOUNT_UPDATED, args);
			break;
		case FLIPBOARD_ACCOUNT_LOGGED_IN:
			owner.setEnabled(false);
			owner.listeners.notifyObservers(ContentDrawerEvent.FLIPBOARD_ACCOUNT_LOGGED_IN, args);
			break;
		}
	}
}
