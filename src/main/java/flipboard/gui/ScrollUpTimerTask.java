/*
 * A timer callback that runs on the Timer's thread, so it posts a ScrollUpTask to the UI thread
 * each time it fires.
 */
package flipboard.gui;

import flipboard.service.FlipboardManager;

import java.util.TimerTask;

final class ScrollUpTimerTask extends TimerTask {
	final EditableListView list;

	ScrollUpTimerTask(EditableListView list) {
		this.list = list;
	}

	@Override
	public final void run() {
		FlipboardManager.instance.postToUiThread(new ScrollUpTask(this));
	}
}
