/*
 * Forwards a click on a shown action item to the activity's onMenuItemSelected with feature id -1
 * and that item.
 */
package flipboard.gui.actionbar;

import android.view.View;

final class MenuItemClickListener implements View.OnClickListener {
	final FLActionBar bar;
	final ActionBarItem item;

	MenuItemClickListener(FLActionBar bar, ActionBarItem item) {
		this.bar = bar;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		bar.activity.onMenuItemSelected(-1, item);
	}
}
