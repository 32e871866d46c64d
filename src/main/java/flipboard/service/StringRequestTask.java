/*
 * Requests a caller-given URL through TextRequestTask and relays the outcome to a ResultCallback.
 * buildUrl returns the stored URL unchanged, and the overridden onSuccess and onError hooks
 * forward to the callback passed to request.
 */
package flipboard.service;

import flipboard.json.JsonObject;

public final class StringRequestTask extends TextRequestTask {
    ResultCallback callback;
    final FlapClient service;
    String url;

    StringRequestTask(FlapClient service, User user) {
        super(service, user);
        this.service = service;
    }

    /**
     * The URL is used exactly as given, so it must already include any query parameters.
     */
    public final StringRequestTask request(String url, ResultCallback callback) {
        this.url = url;
        this.callback = callback;
        start();
        return this;
    }

    @Override
    protected final void onSuccess(JsonObject object) {
        this.callback.onSuccess(object);
    }

    @Override
    protected final void onError(String message) {
        this.callback.onError(message);
    }

    @Override
    protected final String buildUrl() {
        return this.url;
    }
}
