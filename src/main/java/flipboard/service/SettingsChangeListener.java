/*
 * Observer of a boolean setting. When the new value is true, it schedules a deferred sync for the
 * current user, if there is one, and then syncs now; a false value does nothing.
 */
package flipboard.service;

import flipboard.util.Observer;

final class SettingsChangeListener implements Observer {
    private final FlipboardManager service;

    SettingsChangeListener(FlipboardManager service) {
        this.service = service;
    }

    @Override
    public final void onEvent(Object observable, Object arg, Object param) {
        Boolean newValue = (Boolean) arg;
        Boolean oldValue = (Boolean) param;
        if (newValue) {
            if (this.service.currentUser != null) {
                this.service.currentUser.scheduleDeferredSync();
            }
            this.service.scheduledSyncNow();
        }
    }
}
