/*
 * Handles the SWITCHAROO login state on the UI thread. If the current user has exactly one
 * section, it retries login at once with the flag set to true and shows the progress dialog again;
 * otherwise it first shows an alert whose Continue button does the same retry and whose optional
 * Help button opens uploadUrl.
 */
package flipboard.activities;

import android.app.AlertDialog;

import flipboard.app.StringIds;
import flipboard.gui.dialog.CustomAlertBuilder;
import flipboard.service.FlipboardManager;

final class SwitcharooRunnable implements Runnable {
	final LoginResultCallback callback;

	final FlipboardManager account;

	SwitcharooRunnable(LoginResultCallback callback, FlipboardManager account) {
		this.callback = callback;
		this.account = account;
	}

	@Override
	public final void run() {
		// Any other section count, including zero, gets the confirmation alert.
		if (this.account.getCurrentUser().sections.size() == 1) {
			this.callback.requestRef.set(this.account.login(this.callback.email, this.callback.password, true, this.callback.submitListener.activity.signInHelper));
			this.callback.submitListener.activity.progressDialog.show(this.callback.submitListener.activity.getSupportFragmentManager(), "progress");
			return;
		}
		AlertDialog.Builder alert = new CustomAlertBuilder(this.callback.submitListener.activity).setTitle(this.callback.submitListener.activity.getString(StringIds.switchAccountTitle)).setMessage(this.callback.submitListener.activity.getString(StringIds.switchAccountMessage));
		alert.setPositiveButton(StringIds.continueButton, new SwitcharooRetryListener(this));
		String helpUrl = this.account.getConfig().uploadUrl;
		// A null uploadUrl leaves only the Continue button.
		if (helpUrl != null) {
			alert.setNeutralButton(StringIds.helpButton, new SwitcharooHelpListener(this, helpUrl));
		}
		this.callback.submitListener.activity.showAlertSafely(alert);
	}
}
