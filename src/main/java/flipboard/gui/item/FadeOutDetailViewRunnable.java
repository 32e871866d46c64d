/*
 * Fades a WebDetailView's loading view out, then hides it: the fade runs only when the parent is
 * enabled, and hiding is posted after the fade's duration.
 */
package flipboard.gui.item;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class FadeOutDetailViewRunnable implements Runnable {
	final WebDetailView detailView;
	final View view;

	FadeOutDetailViewRunnable(WebDetailView detailView, View view) {
		this.detailView = detailView;
		this.view = view;
	}

	@Override
	public final void run() {
		int visibilityDelay = 0;
		if (detailView.isParentEnabled()) {
			Animation anim = AnimationUtils.loadAnimation(detailView.getContext(), android.R.anim.fade_out);
			view.startAnimation(anim);
			visibilityDelay = (int) anim.getDuration();
		}
		// With no fade the delay stays 0, so the view is hidden at once.
		detailView.app.postDelayed(visibilityDelay, new HideDetailViewRunnable(this));
	}
}
