/*
 * Receives the result of a username check and moves handling onto the UI thread: success goes to
 * AvailableRunnable with the response, failure to UnavailableRunnable.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;

final class AvailabilityCallback implements ResultCallback {
    final UpdateAccountActivity activity;
    final String username;

    AvailabilityCallback(UpdateAccountActivity updateAccountActivity, String username) {
        this.activity = updateAccountActivity;
        this.username = username;
    }

    @Override
    public final void onSuccess(JsonObject response) {
        activity.service.postToUiThread(new AvailableRunnable(this, response));
    }

    @Override
    public final void onError(String result) {
        // The error text is dropped; only the checked username travels on.
        activity.service.postToUiThread(new UnavailableRunnable(this));
    }
}
