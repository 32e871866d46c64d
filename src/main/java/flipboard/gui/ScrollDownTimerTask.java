/*
 * A timer callback that runs on the Timer's thread, so it posts a ScrollDownTask to the UI thread
 * each time it fires.
 */
package flipboard.gui;

import flipboard.service.FlipboardManager;

import java.util.TimerTask;

final class ScrollDownTimerTask extends TimerTask {
	final EditableListView list;

	ScrollDownTimerTask(EditableListView list) {
		this.list = list;
	}

	@Override
	public final void run() {
		FlipboardManager.instance.postToUiThread(new ScrollDownTask(this));
	}
}
