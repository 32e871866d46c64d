/*
 * Chains two steps. Once the client id request succeeds, it logs and asks the service for an API
 * token, handing over the same callback so the final outcome reaches the original caller; errors
 * go straight to that caller.
 */
package flipboard.service;

import flipboard.json.JsonObject;
import flipboard.util.LogLevel;
import flipboard.util.Logger;

final class ApiTokenCallback implements ResultCallback {
    final ResultCallback callback;
    final FlipboardManager service;

    ApiTokenCallback(FlipboardManager service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(JsonObject object) {
        Logger.logApi(LogLevel.DEBUG, "Got api client id", new Object[0]);
        this.service.requestApiToken(this.callback);
    }

    @Override
    public final void onError(String message) {
        this.callback.onError(message);
    }
}
