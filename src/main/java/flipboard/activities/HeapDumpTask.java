/*
 * Timer task that writes a heap dump to dump.hprof in the given directory, then posts
 * DumpCompleteRunnable to the UI thread. It waits 500 ms first; an interruption or an IOException
 * is only logged, and completion is posted in either case.
 */
package flipboard.activities;

import android.os.Debug;

import flipboard.gui.dialog.PositionedDialog;

import java.io.IOException;
import java.util.TimerTask;

/**
 * Helper task to dump heap.
 */
final class HeapDumpTask extends TimerTask {
	final DebugMenuClickListener host;

	private final String dumpDirectory;

	final PositionedDialog progressDialog;

	HeapDumpTask(DebugMenuClickListener host, String dumpDirectory, PositionedDialog progressDialog) {
		this.host = host;
		this.dumpDirectory = dumpDirectory;
		this.progressDialog = progressDialog;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			FlipboardActivity.activityLog.error(e);
		}
		try {
			Debug.dumpHprofData(dumpDirectory + "/dump.hprof");
		} catch (IOException e) {
			FlipboardActivity.activityLog.error(e);
		}
		host.activity.service.postToUiThread(new DumpCompleteRunnable(this));
	}
}
