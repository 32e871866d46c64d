/*
 * Removes every child of the cover page's container except the last, clearing each removed view's
 * animation and hiding it first.
 */
package flipboard.gui.toc;

import android.view.View;

final class AnimationClearRunnable implements Runnable {
	
	final FadeInListener listener;
	
	AnimationClearRunnable(FadeInListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run()	 {
		// The loop stops at one child, so the view at the highest index stays on screen.
		while(listener.imageView.coverPage.pageContainer.getChildCount() > 1) {
			View view = listener.imageView.coverPage.pageContainer.getChildAt(0);
			view.clearAnimation();
			view.setVisibility(View.INVISIBLE);
			listener.imageView.coverPage.pageContainer.removeView(view);
		}
	}

}
