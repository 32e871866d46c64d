/*
 * Shows a new signing-in progress dialog tagged "progress" and stores it as the activity's
 * progressDialog, but only when the activity is resumed and its transition is done; otherwise it
 * does nothing.
 */
package flipboard.activities;

import flipboard.app.StringIds;
import flipboard.gui.dialog.PositionedDialogFragment;

final class LoginProgressRunnable implements Runnable {
	private final LoginActivity activity;

	LoginProgressRunnable(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (this.activity.isResumed() && this.activity.isTransitionDone()) {
			this.activity.progressDialog = new PositionedDialogFragment();
			this.activity.progressDialog.setMessage(StringIds.signingInMessage);
			this.activity.progressDialog.show(this.activity.getSupportFragmentManager(), "progress");
		}
	}
}
