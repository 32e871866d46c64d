/*
 * Shows a plain message dialog on the UI thread under the caller's tag, and does nothing if the
 * activity is not resumed when it runs.
 */
package flipboard.service;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.PositionedDialogFragment;

final class MessageDialogRunnable implements Runnable {

    final FlipboardActivity activity;
	final String message;
	final String tag;

    MessageDialogRunnable(FlipboardActivity activity, String message, String tag) {
        this.activity = activity;
		this.message = message;
		this.tag = tag;
	}

	@Override
	public final void run() {
        PositionedDialogFragment dialog = new PositionedDialogFragment();
        if (activity.isResumed()) {
			dialog.setMessage(this.message);
			dialog.show(activity.getSupportFragmentManager(), this.tag);
		}
	}
}
