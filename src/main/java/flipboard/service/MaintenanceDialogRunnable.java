/*
 * Shows a maintenance alert with an OK button on a resumed activity. It adds a neutral link
 * button, handled by MaintenanceLinkListener, only when the config has a help URL.
 */
package flipboard.service;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.app.StringIds;

final class MaintenanceDialogRunnable implements Runnable {
	final FlipboardActivity activity;
	final FlipboardManager app;

	MaintenanceDialogRunnable(FlipboardActivity activity, FlipboardManager app) {
		this.activity = activity;
		this.app = app;
	}

	@Override
	public final void run() {
		if (activity.isResumed()) {
			AlertDialogFragment dlg = new AlertDialogFragment();
			dlg.setTitle(StringIds.maintenanceTitle);
			dlg.setMessage(StringIds.maintenanceMessage);
			dlg.setPositiveText(StringIds.maintenanceOk);
			String url = app.getConfig().helpUrl;
			if (url != null) {
				dlg.setNeutralText(StringIds.maintenanceLink);
				dlg.setListener(new MaintenanceLinkListener(this, url));
			}
			// The resumed state is checked again right before the dialog is shown.
			if (activity.isResumed()) {
				dlg.show(activity.getSupportFragmentManager(), "maintenance");
			}
		}
	}
}
