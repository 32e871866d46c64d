/*
 * Continue button listener for the alert from SwitcharooRunnable: it repeats the login with the
 * saved email and password with the boolean flag now true, stores the new request in the shared
 * reference so cancel reaches it, and shows the existing progress dialog again.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class SwitcharooRetryListener implements DialogInterface.OnClickListener {
	private final SwitcharooRunnable switcharooTask;

	SwitcharooRetryListener(SwitcharooRunnable switcharooTask) {
		this.switcharooTask = switcharooTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.switcharooTask.callback.requestRef.set(this.switcharooTask.account.login(this.switcharooTask.callback.email, this.switcharooTask.callback.password, true, this.switcharooTask.callback.submitListener.activity.signInHelper));
		this.switcharooTask.callback.submitListener.activity.progressDialog.show(this.switcharooTask.callback.submitListener.activity.getSupportFragmentManager(), "progress");
	}
}
