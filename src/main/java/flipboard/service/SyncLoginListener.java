/*
 * Completes a login once the user's sync ends: failure and success both give the listener
 * SUCCEEDED and then tell observers of the login, and other events are ignored. It holds the
 * listener and the service directly.
 */
package flipboard.service;

import flipboard.util.Observer;

final class SyncLoginListener implements Observer {
    final Observer listener;
    final FlipboardManager service;

    SyncLoginListener(FlipboardManager service, Observer listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void onEvent(Object notifier, Object tag, Object argument) {
        SyncEvent event = (SyncEvent) tag;
        switch (event) {
            case SYNC_FAILED:
            case SYNC_SUCCEEDED:
                this.listener.onEvent(this.service, TaskState.SUCCEEDED, null);
                this.service.observers.notifyObservers(ServiceEvent.FLIPBOARD_ACCOUNT_LOGGED_IN, null);
                return;
            default:
                return;
        }
    }
}
