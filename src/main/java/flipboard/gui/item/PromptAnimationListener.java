package flipboard.gui.item;

import android.view.animation.Animation;

/**
 * Clears the animating flag once the service prompt has slid in.
 */
final class PromptAnimationListener implements Animation.AnimationListener {
	final WebDetailView detailView;

	PromptAnimationListener(WebDetailView detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		detailView.animating = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
