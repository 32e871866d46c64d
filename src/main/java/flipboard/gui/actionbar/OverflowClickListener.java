/*
 * Opens the overflow popup anchored on the clicked view when overflow has items and no popup is
 * open.
 */
package flipboard.gui.actionbar;

import android.view.View;

final class OverflowClickListener implements View.OnClickListener {
	final FLActionBar bar;

	OverflowClickListener(FLActionBar bar) {
		this.bar = bar;
	}

	@Override
	public final void onClick(View v) {
		// Unlike toggleOverflowMenu, it never closes a popup that is already open.
		if (bar.getOverflowItems().size() > 0 && bar.popupMenu == null) {
			bar.popupMenu = new ActionMenuPopup(bar.activity, bar, v, bar.getOverflowItems());
			bar.popupMenu.showLater();
		}
	}
}
