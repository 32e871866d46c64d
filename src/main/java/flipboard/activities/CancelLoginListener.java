/*
 * Dialog listener that cancels the in-flight login request when its progress dialog is cancelled,
 * then dismisses the dialog.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.service.FlapRequestTask;

import java.util.concurrent.atomic.AtomicReference;

final class CancelLoginListener extends DialogListenerDelegate {
	private final LoginSubmitListener submitListener;

	private final AtomicReference requestRef;

	CancelLoginListener(LoginSubmitListener submitListener, AtomicReference requestRef) {
		this.submitListener = submitListener;
		this.requestRef = requestRef;
	}

	@Override
	public final void onCancel(DialogFragment dialog) {
		FlapRequestTask request = (FlapRequestTask) this.requestRef.get();
		// Null when cancel comes before LoginSubmitListener has stored the request; only the
		// dialog is dismissed then.
		if (request != null) {
			request.cancel();
		}
		dialog.dismiss();
	}
}
