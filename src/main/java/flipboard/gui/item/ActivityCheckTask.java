/*
 * Runs on the UI thread after a single tap on the image viewer and issues a back gesture when the
 * hosting activity is resumed.
 */
package flipboard.gui.item;

import flipboard.activities.FlipboardActivity;

final class ActivityCheckTask implements Runnable {
	final TapTimerTask owner;
	
	public final void run() {
		FlipboardActivity activity = (FlipboardActivity) owner.owner.getContext();
		if (activity.isResumed()) {
			activity.handleBackGesture();
		}
	}

	ActivityCheckTask(TapTimerTask owner) {
		this.owner = owner;
	}
}
