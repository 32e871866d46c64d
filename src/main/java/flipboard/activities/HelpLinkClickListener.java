/*
 * Dialog button listener that opens the login help page: helpUrl is resolved through the failure
 * task's FlipboardManager and opened from the login activity.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.net.Uri;

import flipboard.util.AndroidUtil;

final class HelpLinkClickListener implements DialogInterface.OnClickListener {
	private final LoginFailedRunnable failureTask;

	private final String helpUrl;

	HelpLinkClickListener(LoginFailedRunnable failureTask, String helpUrl) {
		this.failureTask = failureTask;
		this.helpUrl = helpUrl;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AndroidUtil.openUri(this.failureTask.callback.submitListener.activity, Uri.parse(this.failureTask.account.resolveUrl(this.helpUrl)));
	}
}
