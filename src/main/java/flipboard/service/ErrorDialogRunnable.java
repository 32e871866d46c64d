/*
 * Shows an error alert on the UI thread with the given title, message and a neutral button.
 * ErrorDialogListener is attached to carry out the finish-on-dismiss choice. Nothing is shown when
 * the activity is not resumed.
 */
package flipboard.service;

import android.support.v4.app.DialogFragment;
import flipboard.activities.FlipboardActivity;
import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;

final class ErrorDialogRunnable implements Runnable {

	final FlipboardActivity activity;
	final String title;
	final String message;
	final boolean finishOnDismiss;

	ErrorDialogRunnable(FlipboardActivity activity, String title, String message, boolean finishOnDismiss) {
		this.activity = activity;
		this.title = title;
		this.message = message;
		this.finishOnDismiss = finishOnDismiss;
	}

	@Override
	public final void run() {
		if (activity.isResumed()) {
			// Dismissing any earlier error-tagged dialog first means only the newest error stays
			// on screen under that tag.
			DialogFragment dialogFragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("error");
			if (dialogFragment != null) {
				dialogFragment.dismiss();
			}
			AlertDialogFragment alertDialog = new AlertDialogFragment();
			alertDialog.setTitle(this.title);
			alertDialog.setMessage(this.message);
			alertDialog.setNeutralText(StringIds.DIALOG_NEUTRAL_TEXT);
			alertDialog.setListener(new ErrorDialogListener(this));
			alertDialog.show(activity.getSupportFragmentManager(), "error");
		}
	}
}
