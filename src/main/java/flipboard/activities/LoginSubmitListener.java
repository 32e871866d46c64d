/*
 * Click handler for the email sign-in button. It checks the device date, reads the trimmed email
 * and raw password, shows a cancellable progress dialog, then starts service.login with a new
 * LoginResultCallback. The request that login returns goes into the AtomicReference shared by
 * CancelLoginListener and the callback, so cancel and retry both reach the current request.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.FlipboardApplication;
import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.gui.dialog.PositionedDialogFragment;
import flipboard.io.AnalyticsEvent;

import java.util.concurrent.atomic.AtomicReference;

final class LoginSubmitListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginSubmitListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String emailAddress;
		String password;
		// Clicks are ignored while isDisplayStateActive is true.
		if (!this.activity.service.isDisplayStateActive()) {
			if (!FlipboardApplication.sInstance.isAfterBuildDate()) {
				AlertDialogFragment dialog = new AlertDialogFragment();
				dialog.setPositiveText(StringIds.ok_button);
				dialog.setMessage(StringIds.wrongDateMessage);
				dialog.show(this.activity.getSupportFragmentManager(), "date");
				return;
			}
			// Only the email is trimmed; spaces in the password are kept.
			emailAddress = this.activity.emailField.getText().toString().trim();
			password = this.activity.passwordField.getText().toString();
			this.activity.emailField.clearFocus();
			this.activity.passwordField.clearFocus();
			AtomicReference requestRef = new AtomicReference();
			this.activity.progressDialog = new PositionedDialogFragment();
			this.activity.progressDialog.setMessage(StringIds.signingInMessage);
			this.activity.progressDialog.setListener(new CancelLoginListener(this, requestRef));
			this.activity.progressDialog.show(this.activity.getSupportFragmentManager(), "progress");
			this.activity.signInHelper = new LoginResultCallback(this, requestRef, emailAddress, password);
			AnalyticsEvent.track("FlipLogin Submit", "service", "flipboard");
			// Stored after the dialog is shown, so a very early cancel finds the reference empty.
			requestRef.set(this.activity.service.login(emailAddress, password, false, this.activity.signInHelper));
		}
	}
}
