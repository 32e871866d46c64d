/*
 * Help button listener for the alert built by SwitcharooRunnable: it resolves the config's help
 * URL through FlipboardManager and opens it in a detail activity from LoginActivity.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.util.AndroidUtil;

final class SwitcharooHelpListener implements DialogInterface.OnClickListener {
	private final SwitcharooRunnable switcharooTask;

	private final String helpUrl;

	SwitcharooHelpListener(SwitcharooRunnable switcharooTask, String helpUrl) {
		this.switcharooTask = switcharooTask;
		this.helpUrl = helpUrl;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AndroidUtil.openDetailActivity(this.switcharooTask.callback.submitListener.activity, this.switcharooTask.account.resolveUrl(this.helpUrl), null);
	}
}
