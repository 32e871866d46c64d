/*
 * Sets a captured view GONE. Either fade task can create it, and the view is read from that task
 * at construction.
 */
package flipboard.gui.item;

import android.view.View;

final class HideViewRunnable implements Runnable {
	final View view;

	HideViewRunnable(FadeOutViewRunnable fadeTask) {
		this.view = fadeTask.view;
	}

	HideViewRunnable(FadeOutRunnable fadeOutRunnable) {
		this.view = fadeOutRunnable.view;
	}

	@Override
	public final void run() {
		view.setVisibility(View.GONE);
	}
}
