/*
 * When the login dialog is cancelled, sends a "Login Cancelled" usage event with the login type
 * and service name taken from the runnable that showed the dialog.
 */
package flipboard.service;

import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.json.JsonObject;
import flipboard.io.UsageEvent;

final class LoginCancelListener extends DialogListenerDelegate {
    final LoginDialogRunnable parent;

	LoginCancelListener(LoginDialogRunnable parent) {
		this.parent = parent;
	}

	@Override
    public final void onCancel(android.support.v4.app.DialogFragment dialog) {
		JsonObject value = new JsonObject();
		value.put("logintype", parent.loginType);
		value.put("service", parent.serviceName);
		UsageEvent.trackEvent("Login Cancelled", value);
    }
}
