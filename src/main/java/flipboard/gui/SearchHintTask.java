/*
 * Puts the given text into the drawer's hint view and makes that view visible. It then sets the
 * hint container's visibility from the visible flag.
 */
package flipboard.gui;

import android.view.View;

import flipboard.util.AndroidUtil;

final class SearchHintTask implements Runnable {
	final ContentDrawerView drawer;
	final boolean visible;
	final String text;

	SearchHintTask(ContentDrawerView drawer, String text) {
		this.drawer = drawer;
		this.text = text;
		// This constructor fixes visible to false, so run sets the container to GONE.
		this.visible = false;
	}

	@Override
	public final void run() {
		int visibility = View.VISIBLE;
		// Each view is null-checked on its own, so a missing hint view doesn't stop the container
		// update.
		if (this.drawer.hintView != null) {
			this.drawer.hintView.setText(this.text);
			AndroidUtil.setVisibility(this.drawer.hintView, View.VISIBLE);
		}

		if (this.drawer.hintContainer != null) {
			if (!this.visible) {
				visibility = View.GONE;
			}
			this.drawer.hintContainer.setVisibility(visibility);
		}
	}
}
