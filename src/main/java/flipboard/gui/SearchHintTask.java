package flipboard.gui;

import flipboard.util.AndroidUtil;

final class SearchHintTask implements Runnable {
	final ContentDrawerView drawer;
	final boolean visible;
	final String text;

	SearchHintTask(ContentDrawerView drawer, String text) {
		this.drawer = drawer;
		this.text = text;
		this.visible = false;
	}

	@Override
	public final void run() {
		int i = 0;
		if (this.drawer.hintView != null) {
			this.drawer.hintView.setText(this.text);
			AndroidUtil.setVisibility(this.drawer.hintView, 0);
		}

		if (this.drawer.hintContainer != null) {
			if (!this.visible) {
				i = 8;
			}
			this.drawer.hintContainer.setVisibility(i);
		}
	}
}
