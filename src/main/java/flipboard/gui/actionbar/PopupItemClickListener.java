/*
 * Click handler for one row of the overflow popup. It first closes the overflow menu through the
 * popup's action bar, then passes the row's ActionBarItem to the activity's onMenuItemSelected
 * with feature id -1.
 */
package flipboard.gui.actionbar;

import android.app.Activity;
import android.view.View;

final class PopupItemClickListener implements View.OnClickListener {
    final ActionMenuPopup popup;
    final Activity activity;
    final ActionBarItem item;

    PopupItemClickListener(ActionMenuPopup actionMenuPopup, Activity context, ActionBarItem i) {
        this.popup = actionMenuPopup;
        this.activity = context;
        this.item = i;
    }

    @Override
    public final void onClick(View view) {
        popup.actionBar.dismissOverflowMenu();
        activity.onMenuItemSelected(-1, item);
    }
}
