/*
 * Runs on the shared timer 250 ms after a single tap in the image viewer and moves the check to
 * the UI thread.
 */
package flipboard.gui.item;

import flipboard.service.FlipboardManager;

import java.util.TimerTask;

final class TapTimerTask extends TimerTask {
	final ImageDetailView owner;
	
	public final void run() {
		FlipboardManager.instance.postToUiThread(new ActivityCheckTask(this));
	}

	TapTimerTask(ImageDetailView owner) {
		super();
		this.owner = owner;
	}
}
