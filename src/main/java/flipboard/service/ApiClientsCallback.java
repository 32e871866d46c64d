/*
 * Handles a watched apiClients document. It parses the document, stores the id found at device.fdl
 * in the shared manager field, and passes outcomes to an optional ResultCallback. Load errors and
 * maintenance both reach that callback as onError with the key.
 */
package flipboard.service;

import flipboard.json.ApiReader;
import flipboard.json.JsonObject;
import java.io.IOException;

final class ApiClientsCallback implements WatchListener {
    private final FlipboardManager service;
    private final ResultCallback callback;

    ApiClientsCallback(FlipboardManager service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final void onLoaded(String key, byte[] data, boolean maintenance)
            throws IOException {
        try {
            JsonObject json = new ApiReader(data).readObject();
            // Stays null when either "device" or "device.fdl" is absent, and that null overwrites
            // any id stored earlier.
            String apiClientId = null;
            if (json.has("device")) {
                JsonObject device = json.getObject("device");
                if (device.has("fdl")) {
                    apiClientId = device.getString("fdl");
                }
            }

            this.service.apiClientId = apiClientId;
            // The callback hears of success only when an id was found; a document without one
            // reaches neither onSuccess nor onError.
            if (this.service.apiClientId != null && this.callback != null) {
                this.callback.onSuccess(json);
            }
        } catch (IOException e) {
            FlipboardManager.serviceLog.warn("failed to parse apiClients.json: %-E", e);
            if (this.callback != null) {
                this.callback.onError(e.getMessage());
            }
            // Rethrown after the callback is notified, so the caller that delivered the data also
            // sees the parse failure.
            throw e;
        }
    }

    @Override
    public final void onError(String key) {
        FlipboardManager.serviceLog.warn("fail loading apiClients: %s", key);
        if (this.callback != null) {
            this.callback.onError(key);
        }
    }

    @Override
    public final void onMaintenance(String key) {
        FlipboardManager.serviceLog.warn("fail loading apiClients, maintenance: %s", key);
        if (this.callback != null) {
            this.callback.onError(key);
        }
    }
}
