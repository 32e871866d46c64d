/*
 * Callback for API calls that end either in an error message or in a JSON object.
 */
package flipboard.service;

import flipboard.json.JsonObject;

public interface ResultCallback {
    void onError(String message);

    void onSuccess(JsonObject jsonObject);
}
