/*
 * Last step of FadeOutDetailViewRunnable: it sets that task's view GONE once the fade delay has
 * passed.
 */
package flipboard.gui.item;

import android.view.View;

final class HideDetailViewRunnable implements Runnable {
	final FadeOutDetailViewRunnable fadeTask;

	HideDetailViewRunnable(FadeOutDetailViewRunnable fadeTask) {
		this.fadeTask = fadeTask;
	}

	@Override
	public final void run() {
		fadeTask.view.setVisibility(View.GONE);
	}
}
