/*
 * On click, builds and shows a sign-out confirmation dialog. It picks the title, message and
 * confirm listener for one of three cases: all accounts, the "flipboard" source, or another
 * source. The chosen listener does the actual sign-out steps.
 */
package flipboard.gui;

import android.view.View;

import flipboard.activities.ContentDrawerActivity;
import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.service.FlipboardManager;
import flipboard.util.Logger;
import flipboard.util.StringUtil;

final class SignOutClickListener implements View.OnClickListener {
	final ContentDrawerView drawer;
	final boolean allAccounts;

	SignOutClickListener(ContentDrawerView drawer, boolean allAccounts) {
		this.drawer = drawer;
		this.allAccounts = allAccounts;
	}

	@Override
	public final void onClick(View v) {
		Logger log = ContentDrawerView.log;
		// Does nothing while the manager reports its display state as active.
		if (FlipboardManager.instance.isDisplayStateActive()) {
			return;
		}

		// This name from the source's service config fills the title and message formats in the
		// single-account cases.
		String displayName = FlipboardManager.instance.getServiceConfig(this.drawer.sourceId).getId2();
		// The drawer's context must be a ContentDrawerActivity, or this cast throws.
		final ContentDrawerActivity activity = (ContentDrawerActivity) drawer.getContext();

		AlertDialogFragment dialog = new AlertDialogFragment();
		dialog.setNegativeText(StringIds.cancel_button);

		if (this.allAccounts) {
			dialog.setTitle(activity.getString(StringIds.signOutAllTitle));
			dialog.setMessage(activity.getString(StringIds.signOutAllMessage));
			dialog.setPositiveText(StringIds.signOutAllButton);
			dialog.setListener(new SignOutAllConfirmListener(this, activity));
		} else {
			dialog.setTitle(StringUtil.format(activity.getString(StringIds.sign_out_title_format), displayName));
			dialog.setPositiveText(StringIds.sign_out_button);
			// The source id "flipboard" gets a fixed message and the full sign-out listener. Any
			// other id gets a formatted message and a listener that only removes that section
			// view.
			if (drawer.sourceId != null && drawer.sourceId.equals("flipboard")) {
				dialog.setMessage(StringIds.signOutFlipboardMessage);
				dialog.setListener(new SignOutConfirmListener(this, activity));
			} else {
				dialog.setMessage(StringUtil.format(activity.getString(StringIds.sign_out_message_format), displayName));
				dialog.setListener(new SignOutAccountConfirmListener(this, activity));
			}
		}
		// The dialog is shown under the tag "sign_out".
		dialog.showInActivity(activity, "sign_out");
	}
}
