/*
 * Click handler for a single-sign-on button: it logs a first-run analytics event, blocks sign-in
 * with an alert when the device date check fails, and otherwise marks sign-in in progress and
 * starts the login fragment.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.FlipboardApplication;
import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.io.AnalyticsEvent;

final class FacebookSsoClickListener implements View.OnClickListener {
	private final LoginActivity activity;

	FacebookSsoClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// do_first_launch defaults to true, so the event is tracked when the preference was never
		// set.
		if (this.activity.service.preferences.getBoolean("do_first_launch", true)) {
			AnalyticsEvent.track("FirstRun ClickedFacebookSSO");
		}
		// A false date check shows the alert and returns before any sign-in state changes.
		if (!FlipboardApplication.sInstance.isAfterBuildDate()) {
			AlertDialogFragment alert = new AlertDialogFragment();
			alert.setPositiveText(StringIds.ok_button);
			alert.setMessage(StringIds.wrongDateMessage);
			alert.show(this.activity.getSupportFragmentManager(), "date");
			return;
		}
		this.activity.signInInProgress = true;
		this.activity.signInFragment.startLogin();
	}
}
