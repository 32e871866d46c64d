/*
 * Runs after a heap dump; only while the activity is still resumed, it closes the progress dialog
 * and shows an info message.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class DumpCompleteRunnable implements Runnable {
	private final HeapDumpTask task;

	DumpCompleteRunnable(HeapDumpTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (task.host.activity.isResumed()) {
			task.host.activity.dismissDialogSafely(task.progressDialog);
			task.host.activity.getDialogHelper().showInfo("Dump successful, use adb pull to get it");
		}
	}
}
