/*
 * Result handler for unregistering notifications. Success needs no action, and a failure is only
 * written to the main log with its message.
 */
package flipboard.service;

import flipboard.json.JsonObject;
import flipboard.util.Logger;

final class NotificationUnregisterCallback implements ResultCallback {
    private final FlipboardManager service;
    private final String name;

    NotificationUnregisterCallback(FlipboardManager service, String name) {
        this.service = service;
        this.name = name;
    }

    @Override
    public final void onSuccess(JsonObject data) {
    }

    @Override
    public final void onError(String errorMessage) {
        Logger.mainLogger.warn("unregisterNotification failed: %s", errorMessage);
    }
}
