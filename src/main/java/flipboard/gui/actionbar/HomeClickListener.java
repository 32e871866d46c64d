/*
 * Turns a home or back button click into the activity's home menu selection, unless the attached
 * dialog host reports that it can be dismissed.
 */
package flipboard.gui.actionbar;

import android.view.Menu;
import android.view.View;

final class HomeClickListener implements View.OnClickListener {
	final FLActionBar bar;

	HomeClickListener(FLActionBar bar) {
		this.bar = bar;
	}

	@Override
	public final void onClick(View v) {
		// The flag is cleared in finally, so an exception cannot leave isHandlingHomeClick
		// returning true.
		bar.homeClickInProgress = true;
		try {
			boolean deliverEventAsUp = true;
			if (bar.actionModeHost != null && bar.actionModeHost.canDismiss()) {
				deliverEventAsUp = false;
			}
			if (deliverEventAsUp) {
				bar.activity.onMenuItemSelected(android.R.id.home,
						new ActionBarItem(bar.getContext(), 0, 0, Menu.NONE, null));
			}
		} finally {
			bar.homeClickInProgress = false;
		}
	}
}
