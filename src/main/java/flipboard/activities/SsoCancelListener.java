package flipboard.activities;

final class SsoCancelListener implements SsoCancelCallback {
	private final LoginActivity activity;

	SsoCancelListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel() {
		this.activity.signInInProgress = false;
	}
}
