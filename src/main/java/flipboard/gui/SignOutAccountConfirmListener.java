/*
 * Dialog listener for signing out of a single non-"flipboard" account. When onAttach fires, it
 * dismisses the dialog and asks the activity to remove the section view for the drawer's source
 * id.
 */
package flipboard.gui;

import flipboard.activities.ContentDrawerActivity;
import flipboard.gui.dialog.DialogListenerDelegate;

final class SignOutAccountConfirmListener extends DialogListenerDelegate {
	final SignOutClickListener parent;
	final ContentDrawerActivity activity;

	SignOutAccountConfirmListener(SignOutClickListener parent, ContentDrawerActivity activity) {
		this.parent = parent;
		this.activity = activity;
	}

	@Override
	public final void onAttach(android.support.v4.app.DialogFragment dialog) {
		dialog.dismiss();
		this.activity.removeSectionView(parent.drawer.sourceId);
	}
}
