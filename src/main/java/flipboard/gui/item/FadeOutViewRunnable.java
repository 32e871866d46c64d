/*
 * Runs the same fade-then-hide sequence for an RssDetailView, posting the hide through the item's
 * service.
 */
package flipboard.gui.item;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class FadeOutViewRunnable implements Runnable {
	final RssDetailView item;
	final View view;

	FadeOutViewRunnable(RssDetailView item, View view) {
		this.item = item;
		this.view = view;
	}

	@Override
	public final void run() {
		int visibilityDelay = 0;
		if (item.isParentEnabled()) {
			Animation anim = AnimationUtils.loadAnimation(item.getContext(), android.R.anim.fade_out);
			view.startAnimation(anim);
			// The fade's duration becomes the hide delay, so GONE lands after the fade ends;
			// skipping the fade leaves the delay at 0.
			visibilityDelay = (int) anim.getDuration();
		}
		item.service.postDelayed(visibilityDelay, new HideViewRunnable(this));
	}
}
