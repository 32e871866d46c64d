/*
 * Runnable that dismisses the progress dialog captured at construction; a null dialog makes it a
 * no-op.
 */
package flipboard.activities;

import flipboard.gui.dialog.PositionedDialogFragment;

final class ProgressDismissRunnable implements Runnable {
	private final LoginActivity activity;

	private final PositionedDialogFragment progressDialog;

	ProgressDismissRunnable(LoginActivity activity, PositionedDialogFragment progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	public final void run() {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
	}
}
