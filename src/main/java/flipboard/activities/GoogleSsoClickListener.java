/*
 * Click handler that starts the single-sign-on flow: it tracks the click, marks sign-in in
 * progress, creates the activity's GoogleCallback if needed, shows a connecting message and asks
 * the callback to connect.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.StringIds;
import flipboard.io.AnalyticsEvent;
import flipboard.service.DialogLauncher;
import flipboard.util.GoogleCallback;

final class GoogleSsoClickListener implements View.OnClickListener {
	private final LoginActivity activity;

	GoogleSsoClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AnalyticsEvent.track("ClickedGoogleSSOinLogin");
		this.activity.signInInProgress = true;
		// Created once and reused on later clicks, so repeated taps share one callback.
		if (this.activity.googleCallback == null) {
			this.activity.googleCallback = new GoogleCallback(this.activity, 1, this.activity);
		}
		DialogLauncher.showMessageDialog(this.activity, this.activity.getResources().getString(StringIds.connectingGoogleMessage), "connecting_google");
		this.activity.googleCallback.connect();
	}
}
