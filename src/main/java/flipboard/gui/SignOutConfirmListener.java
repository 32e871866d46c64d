/*
 * Dialog listener for the "flipboard" source. When onAttach fires, it dismisses the dialog, logs a
 * "logout" usage event, and prepares the activity's section launch. Only then does it ask the
 * manager to sign out.
 */
package flipboard.gui;

import flipboard.activities.ContentDrawerActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.io.UsageEvent;
import flipboard.service.FlipboardManager;

final class SignOutConfirmListener extends DialogListenerDelegate {
	final ContentDrawerActivity activity;
	final SignOutClickListener parent;

	SignOutConfirmListener(SignOutClickListener parent, ContentDrawerActivity activity) {
		this.parent = parent;
		this.activity = activity;
	}

	@Override
	public final void onAttach(android.support.v4.app.DialogFragment dialog) {
		dialog.dismiss();
		UsageEvent.trackConfigure("logout", null, 0L, "flipboard", null, null, null);
		this.activity.prepareSectionLaunch();
		// The drawer's context must be a FlipboardActivity, or this cast throws.
		FlipboardManager.instance.signOut((FlipboardActivity) parent.drawer.getContext());
	}
}
