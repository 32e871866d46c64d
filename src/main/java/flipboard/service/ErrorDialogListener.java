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
	public final void onDismiss(DialogFragment paramDialogFragment) {
		super.onDismiss(paramDialogFragment);
		if (this.owner.finishOnDismiss) {
			Activity localActivity = paramDialogFragment.getActivity();
			if (localActivity != null)
				localActivity.finish();
		}
	}
}
