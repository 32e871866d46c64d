/*
 * Waits for the sync started after login. A failed sync and a successful one both report SUCCEEDED
 * to the login listener and then announce the login to service observers; other sync events are
 * ignored.
 */
package flipboard.service;

import flipboard.util.Observer;

final class LoginSyncListener implements Observer {
    final LoginCallback owner;

    LoginSyncListener(LoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Object notifier, Object tag, Object argument) {
        SyncEvent event = (SyncEvent) tag;
        switch (event) {
            case SYNC_FAILED:
            case SYNC_SUCCEEDED:
                this.owner.listener.onEvent(this.owner.service, TaskState.SUCCEEDED, null);
                this.owner.service.observers.notifyObservers(ServiceEvent.FLIPBOARD_ACCOUNT_LOGGED_IN, null);
                return;
            default:
                return;
        }
    }
}
