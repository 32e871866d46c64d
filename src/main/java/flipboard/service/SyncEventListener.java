/*
 * Forwards user sync events to the service's observers as matching service events. Account added
 * or removed and magazine changes pass their argument along, while any other event is ignored.
 */
package flipboard.service;

import flipboard.util.Observer;

final class SyncEventListener implements Observer {
    final FlipboardManager service;

    SyncEventListener(FlipboardManager service) {
        this.service = service;
    }

    @Override
    public final void onEvent(Object notifier, Object tag, Object argument) {
        SyncEvent event = (SyncEvent) tag;
        switch (event) {
            case ACCOUNT_ADDED:
                this.service.observers.notifyObservers(ServiceEvent.ADD_ACCOUNT, argument);
                return;
            case ACCOUNT_REMOVED:
                this.service.observers.notifyObservers(ServiceEvent.REMOVE_ACCOUNT, argument);
                return;
            case SECTIONS_CHANGED:
                // SECTIONS_CHANGED observers receive null even if the sync event carried an
                // argument.
                this.service.observers.notifyObservers(ServiceEvent.SECTIONS_CHANGED, null);
                return;
            case MAGAZINES_CHANGED:
                this.service.observers.notifyObservers(ServiceEvent.MAGAZINES_CHANGED, argument);
                return;
            default:
                return;
        }
    }
}
