/*
 * Stores the access and refresh tokens from a token response on the service and only then forwards
 * the response, so the caller already sees the new tokens; failures are logged and passed on
 * unchanged.
 */
package flipboard.service;

import flipboard.json.JsonObject;

final class ApiTokenRefreshCallback implements ResultCallback {
    final ResultCallback callback;
    final FlipboardManager service;

    ApiTokenRefreshCallback(FlipboardManager service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(JsonObject object) {
        this.service.apiAccessToken = object.getString("access_token");
        this.service.apiRefreshToken = object.getString("refresh_token");
        this.callback.onSuccess(object);
    }

    @Override
    public final void onError(String message) {
        FlipboardManager.serviceLog.warn("failure when requesting api token %s", message);
        this.callback.onError(message);
    }
}
