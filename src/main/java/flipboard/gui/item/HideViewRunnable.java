package flipboard.gui.item;

import android.view.View;

final class HideViewRunnable implements Runnable {
	final FadeOutViewRunnable fadeTask;

	HideViewRunnable(FadeOutViewRunnable fadeTask) {
		this.fadeTask = fadeTask;
	}

	@Override
	public final void run() {
		fadeTask.view.setVisibility(View.GONE);
	}
}
