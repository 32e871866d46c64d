/*
 * Handles cancelling the login loading dialog. It records a usage event named by the origin,
 * carrying the login type and service, then closes the activity and the dialog.
 */
package flipboard.service;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.io.UsageEvent;
import flipboard.json.JsonObject;

final class LoadingDialogListener extends DialogListenerDelegate {

	final LoadingDialogRunnable owner;

	LoadingDialogListener(LoadingDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogFragment dialog) {
		JsonObject data = new JsonObject();
		data.put("logintype", owner.loginType);
		data.put("service", owner.service);
		UsageEvent.trackEvent(owner.origin, data);
		Activity activity = dialog.getActivity();
		// Both steps are skipped when the fragment is already detached from its activity.
		if (activity != null) {
			activity.finish();
			dialog.dismiss();
		}
	}
}
