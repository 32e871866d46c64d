/*
 * Reports the result of the user-store deletion started by AdServerInternalUrlListener. Success
 * shows a message toast and an error shows an alert toast, both on that listener's activity.
 */
package flipboard.activities;

import flipboard.gui.ToastMessage;
import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;
import flipboard.util.StringUtil;

final class FrequencyCapCallback implements ResultCallback {
    final AdServerInternalUrlListener listener;

    FrequencyCapCallback(AdServerInternalUrlListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(JsonObject result) {
        ToastMessage.showMessage(this.listener.activity, "Cleared frequency cap state for user");
    }

    @Override
    public final void onError(String message) {
        // The service's error message is appended to the text, e.g. "...for user: timeout".
        ToastMessage.showAlert(this.listener.activity, StringUtil.format("Error clearing frequency cap state for user: %s", message));
    }
}
