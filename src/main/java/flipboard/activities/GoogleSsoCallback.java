/*
 * Handles the server response for a single-sign-on login. Both onResult and onError first hand the
 * progress dialog to postProgressDialogTask and invalidate the token for accountId. A successful
 * Response goes to FlipboardManager.loginWithGoogle, whose completion runs GoogleSsoLinkCallback;
 * failures are tracked in analytics and shown in an error dialog only while the activity is
 * resumed.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.app.StringIds;
import flipboard.io.AnalyticsEvent;
import flipboard.model.Response;
import flipboard.service.DialogLauncher;
import flipboard.service.FlipboardManager;
import flipboard.service.ResultCallback2;

final class GoogleSsoCallback implements ResultCallback2 {
	final LoginActivity activity;

	private final String accountId;

	GoogleSsoCallback(LoginActivity activity, String accountId) {
		this.activity = activity;
		this.accountId = accountId;
	}

	@Override
	public final void onResult(Object result) {
		String errorMessage;
		Response response = (Response) result;
		LoginActivity.postProgressDialogTask(this.activity, this.activity.progressDialog);
		this.activity.googleCallback.invalidateToken(this.accountId);
		// Set before the outcome is known, so a failed attempt still reports RESULT_OK; on success
		// GoogleSsoLinkRunnable may later replace it with 57.
		this.activity.setResult(Activity.RESULT_OK);
		if (response.success) {
			FlipboardManager.instance.loginWithGoogle(response, new GoogleSsoLinkCallback(this, response));
			return;
		}
		AnalyticsEvent.track("GoogleSSOLogin failed", "service", "flipboard");
		FlipboardActivity parentActivity = this.activity;
		if (parentActivity != null && parentActivity.isResumed()) {
			errorMessage = response.errorMessage;
			// Falls back to the generic error text when the response carries no message.
			if (errorMessage == null) {
				errorMessage = parentActivity.getString(StringIds.genericErrorMessage);
			}
			this.activity.log.error("Login to flipboard failed after obtaining Google plus sign-in token: %s", errorMessage);
			DialogLauncher.showErrorDialog(this.activity, parentActivity.getString(StringIds.loginFailedTitle), errorMessage, true);
		}
	}

	@Override
	public final void onError(String errorString) {
		LoginActivity.postProgressDialogTask(this.activity, this.activity.progressDialog);
		AnalyticsEvent.track("GoogleSSOLogin failed", "service", "flipboard");
		this.activity.googleCallback.invalidateToken(this.accountId);
		// An error string of exactly "418" shows the maintenance dialog and skips the error
		// dialog.
		if (errorString.equals("418")) {
			DialogLauncher.showMaintenanceDialog(this.activity);
			return;
		}
		FlipboardActivity parentActivity = this.activity;
		if (parentActivity != null && parentActivity.isResumed()) {
			DialogLauncher.showErrorDialog(parentActivity, parentActivity.getString(StringIds.googleLoginFailedTitle), parentActivity.getString(StringIds.genericErrorMessage), true);
		}
	}
}
