/*
 * Finishes a successful single-sign-on login on the UI thread. A Response whose hasToc is false
 * goes through buildFlipboardFromFirstLaunch; otherwise it clears the first-launch flag, opens
 * TOCActivity with FLAG_ACTIVITY_CLEAR_TOP, sets result 57, logs the exit and finishes the
 * activity.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.io.AnalyticsEvent;

final class GoogleSsoLinkRunnable implements Runnable {
	private final GoogleSsoLinkCallback linkCallback;

	GoogleSsoLinkRunnable(GoogleSsoLinkCallback linkCallback) {
		this.linkCallback = linkCallback;
	}

	@Override
	public final void run() {
		if (this.linkCallback.callback.activity != null) {
			boolean needToConnect = false;
			if (!this.linkCallback.result.hasToc) {
				needToConnect = true;
			}
			// Success is tracked on both branches before they split.
			AnalyticsEvent.track("GoogleSSOLogin succeeded", "service", "flipboard");
			if (needToConnect) {
				LoginActivity.buildFlipboardFromFirstLaunch(this.linkCallback.callback.activity);
				return;
			}
			this.linkCallback.callback.activity.service.clearFirstLaunchFlag();
			Intent intent = new Intent(this.linkCallback.callback.activity, TOCActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.linkCallback.callback.activity.startActivity(intent);
			this.linkCallback.callback.activity.setResult(57);
			LoginActivity.logSignInExit(1, "signin", LoginProvider.google, this.linkCallback.callback.activity.launchSource);
			this.linkCallback.callback.activity.signInInProgress = true;
			this.linkCallback.callback.activity.finish();
		}
	}
}
