/*
 * Handles the result of third-party tracking URL requests; success is ignored, and each failure is
 * logged.
 */
package flipboard.service;

import flipboard.json.JsonObject;

final class ReportFailCallback implements ResultCallback {
    @Override
    public final void onSuccess(JsonObject reportResponse) {
    }

    @Override
    public final void onError(String errorMessage) {
        AdManager.log.error("reporting ad event to 3rd party URL failed: %s", errorMessage);
    }
}
