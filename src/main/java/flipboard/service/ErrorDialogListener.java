/*
 * Runs the normal dismiss handling for ErrorDialogRunnable's alert, then finishes the hosting
 * activity if finishOnDismiss was requested.
 */
package flipboard.service;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import flipboard.gui.dialog.DialogListenerDelegate;

final class ErrorDialogListener extends DialogListenerDelegate {

	final ErrorDialogRunnable owner;

	ErrorDialogListener(ErrorDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogFragment dialog) {
		super.onDismiss(dialog);
		if (this.owner.finishOnDismiss) {
			Activity activity = dialog.getActivity();
			if (activity != null)
				activity.finish();
		}
	}
}
