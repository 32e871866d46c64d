/*
 * Runnable that asks the login activity's googleCallback to fetch its token; googleCallback must
 * already exist.
 */
package flipboard.activities;

final class GoogleSsoStopRunnable implements Runnable {
	private final LoginActivity activity;

	GoogleSsoStopRunnable(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.googleCallback.fetchToken();
	}
}
