/*
 * Runnable that showLater posts to the UI thread. It opens the popup over the action bar's window,
 * with no gravity and offset 0,0.
 */
package flipboard.gui.actionbar;

import android.view.Gravity;

final class ShowPopupRunnable implements Runnable {
    final ActionMenuPopup popup;

    ShowPopupRunnable(ActionMenuPopup actionMenuPopup) {
        this.popup = actionMenuPopup;
    }

    @Override
    public final void run() {
        this.popup.showAtLocation(this.popup.actionBar, Gravity.NO_GRAVITY, 0, 0);
    }
}
