/*
 * Shows the login-failed alert on the UI thread with the failure message and an OK button. When
 * the config's uploadUrl is set, a Help button is added that opens it through
 * HelpLinkClickListener; the alert is shown through the activity's showAlertSafely.
 */
package flipboard.activities;

import android.app.AlertDialog;

import flipboard.app.StringIds;
import flipboard.gui.dialog.CustomAlertBuilder;
import flipboard.service.FlipboardManager;

final class LoginFailedRunnable implements Runnable {
	final LoginResultCallback callback;

	final FlipboardManager account;

	private final String message;

	LoginFailedRunnable(LoginResultCallback callback, FlipboardManager account, String message) {
		this.callback = callback;
		this.account = account;
		this.message = message;
	}

	@Override
	public final void run() {
		AlertDialog.Builder builder = new CustomAlertBuilder(this.callback.submitListener.activity).setTitle(this.callback.submitListener.activity.getString(StringIds.loginFailedTitle)).setPositiveButton(StringIds.ok_button, null);
		String helpUrl = this.account.getConfig().uploadUrl;
		// A null uploadUrl leaves only the OK button.
		if (helpUrl != null) {
			builder.setNeutralButton(StringIds.helpButton, new HelpLinkClickListener(this, helpUrl));
		}
		builder.setMessage(this.message);
		this.callback.submitListener.activity.showAlertSafely(builder);
	}
}
