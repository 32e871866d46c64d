package flipboard.service;

import flipboard.activities.FlipboardActivity;

/**
 * ServiceLoginHandler shows the UI for (re)logging
 * into a service.
 */
public abstract class ServiceLoginHandler implements ResultCallback {
    /**
     * Default method for showing the (re)login UI for the given service.
     */
    public void showLogin(FlipboardActivity activity, String serviceName, String errorMessage) {
        FlipboardManager.instance.postToUiThread(new ServiceLoginRunnable(this, activity, serviceName, errorMessage));
    }
}
