package flipboard.gui;

import android.view.View;

import flipboard.activities.ContentDrawerActivity;
import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.service.FlipboardManager;
import flipboard.util.DebugLog;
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
		DebugLog log = ContentDrawerView.log;
		if (FlipboardManager.instance.isDisplayStateActive()) {
			return;
		}

		String displayName = FlipboardManager.instance.getAccountForService(this.drawer.serviceId).getDisplayName();
		final ContentDrawerActivity activity = (ContentDrawerActivity) drawer.getContext();

		AlertDialogFragment dialog = new AlertDialogFragment();
		dialog.setNegativeText(StringIds.cancel);

		if (this.allAccounts) {
			dialog.setTitle(activity.getString(StringIds.signOutAllTitle));
			dialog.setMessage(activity.getString(StringIds.signOutAllMessage));
			dialog.setPositiveText(StringIds.signOutAllButton);
			dialog.setListener(new SignOutAllConfirmListener(this, activity));
		} else {
			dialog.setTitle(StringUtil.format(activity.getString(StringIds.signOutTitleFormat), displayName));
			dialog.setPositiveText(StringIds.signOutButton);
			if (drawer.serviceId != null && drawer.serviceId.equals("flipboard")) {
				dialog.setMessage(StringIds.signOutFlipboardMessage);
				dialog.setListener(new SignOutConfirmListener(this, activity));
			} else {
				dialog.setMessage(StringUtil.format(activity.getString(StringIds.signOutMessageFormat), displayName));
				dialog.setListener(new SignOutAccountConfirmListener(this, activity));
			}
		}
		dialog.showInActivity(activity.getDialogHost(), "sign_out");
	}
}
