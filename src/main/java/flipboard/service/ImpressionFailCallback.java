/*
 * Handles the result of impression reports; success is ignored, and failures are logged as errors.
 */
package flipboard.service;

import flipboard.json.JsonObject;

final class ImpressionFailCallback implements ResultCallback {
    @Override
    public final void onSuccess(JsonObject result) {
    }

    @Override
    public final void onError(String errorMessage) {
        AdManager.log.error("IMPRESSION FAIL %s", errorMessage);
    }
}
