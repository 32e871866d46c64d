package flipboard.activities;

import android.os.Debug;

import flipboard.gui.dialog.PositionedDialog;

import java.io.IOException;
import java.util.TimerTask;

/**
 * Helper task to dump heap.
 */
final class HeapDumpTask extends TimerTask {
	final DebugOptionListener host;

	private final String dumpDirectory;

	final PositionedDialog progressDialog;

	HeapDumpTask(DebugOptionListener host, String dumpDirectory, PositionedDialog progressDialog) {
		this.host = host;
		this.dumpDirectory = dumpDirectory;
		this.progressDialog = progressDialog;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			FlipboardActivity.log.error(e);
		}
		try {
			Debug.dumpHprofData(dumpDirectory + "/dump.hprof");
		} catch (IOException e) {
			FlipboardActivity.log.error(e);
		}
		host.activity.service.postToUiThread(new DumpCompleteRunnable(this));
	}
}
