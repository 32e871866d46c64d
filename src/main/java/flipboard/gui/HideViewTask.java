/*
 * Sets the callback's view to GONE, so it is hidden and takes no layout space.
 */
package flipboard.gui;

import android.view.View;

final class HideViewTask implements Runnable {
	final CommentaryCallback owner;

	HideViewTask(CommentaryCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.view.setVisibility(View.GONE);
	}
}
