/*
 * Shows a loading message dialog on the UI thread under the tag loading, the same tag
 * DialogLauncher checks to avoid duplicates. It keeps the login type, service and origin for
 * LoadingDialogListener's cancel tracking.
 */
package flipboard.service;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringIds;
import flipboard.gui.dialog.PositionedDialogFragment;

final class LoadingDialogRunnable implements Runnable {

	final FlipboardActivity activity;
	final String loginType;
	final String service;
	final String origin;

    LoadingDialogRunnable(FlipboardActivity activity, String loginType, String service, String origin) {
        this.activity = activity;
		this.loginType = loginType;
		this.service = service;
		this.origin = origin;
	}

	@Override
	public final void run() {
		PositionedDialogFragment dialog = new PositionedDialogFragment();
		// The fragment is built before this check but is shown only while the activity is resumed.
		if (activity.isResumed()) {
			dialog.setMessage(StringIds.DIALOG_LOADING_MESSAGE);
			dialog.setListener(new LoadingDialogListener(this));
			dialog.show(activity.getSupportFragmentManager(), "loading");
		}
	}
}
