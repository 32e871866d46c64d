/*
 * Handles the result of click reports; success is ignored, and a failure is logged as a warning.
 */
package flipboard.service;

import flipboard.json.JsonObject;

final class ClickFailCallback implements ResultCallback {
    @Override
    public final void onSuccess(JsonObject res) {
    }

    @Override
    public final void onError(String errorMessage) {
        AdManager.log.warn("ad click request failed with error: %s", new Object[]{errorMessage});
    }
}
