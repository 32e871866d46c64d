/*
 * Sign-in callback that clears the activity's signInInProgress flag when the flow completes.
 */
package flipboard.activities;

final class SsoCancelListener implements SignInCallback {
	private final LoginActivity activity;

	SsoCancelListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete() {
		this.activity.signInInProgress = false;
	}
}
