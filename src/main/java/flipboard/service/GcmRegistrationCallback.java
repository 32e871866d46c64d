/*
 * Reacts to the server's answer to a push registration id. Both outcomes act only if that id still
 * equals the registrar's current id, so an id replaced in the meantime is neither marked as
 * registered nor unregistered.
 */
package flipboard.service;

import android.content.Context;
import flipboard.json.JsonObject;
import flipboard.util.Logger;

final class GcmRegistrationCallback implements ResultCallback {
    private final FlipboardManager service;
    private final String registrationId;
    private final Context context;

    GcmRegistrationCallback(FlipboardManager service, String registrationId, Context context) {
        this.service = service;
        this.registrationId = registrationId;
        this.context = context;
    }

    @Override
    public final void onSuccess(JsonObject data) {
        if (this.registrationId.equals(com.google.android.gcm.GCMRegistrar.getRegistrationId(this.context))) {
            com.google.android.gcm.GCMRegistrar.setRegisteredOnServer(this.context, true);
        }
    }

    @Override
    public final void onError(String errorMessage) {
        Logger.mainLogger.warn("registerNotification failed: %s", errorMessage);
        if (this.registrationId.equals(com.google.android.gcm.GCMRegistrar.getRegistrationId
                (this.context))) {
            // On failure the device-side registration is removed as well, which keeps it in step
            // with the server.
            com.google.android.gcm.GCMRegistrar.unregister(this.context);
        }
    }
}
