/*
 * Applies a successful username check on the UI thread, but only if the field still holds the name
 * that was checked.
 */
package flipboard.activities;

import flipboard.json.JsonObject;

final class AvailableRunnable implements Runnable {
    final AvailabilityCallback callback;
    final JsonObject response;

    AvailableRunnable(AvailabilityCallback availabilityCallback, JsonObject response) {
        this.callback = availabilityCallback;
        this.response = response;
    }

    @Override
    public final void run() {
        // The username may have changed since validation started; only use a result
        // that matches what is currently entered.
        String currentUsername = callback.activity.usernameField.getText().toString();
        if (currentUsername != null && callback.username != null && currentUsername.equals(callback.username)) {
            // On a match the checked name becomes originalUsername and the response's available
            // flag sets usernameAvailable, and only then are the messages and the save button
            // refreshed.
            callback.activity.originalUsername = callback.username;
            callback.activity.usernameAvailable = response.getBoolean("available");

            UpdateAccountActivity.updateValidationMessages(callback.activity);

            UpdateAccountActivity.updateSaveButton(callback.activity);
        }

        // Runs whether or not the names matched, so a stale result still ends the pending check.
        UpdateAccountActivity.clearPendingCheck(this.callback.activity);
    }
}
