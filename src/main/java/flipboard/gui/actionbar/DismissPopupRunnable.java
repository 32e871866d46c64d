/*
 * Closes the popup on the UI thread through superDismiss, since the popup's overridden dismiss
 * would only post this runnable again.
 */
package flipboard.gui.actionbar;

final class DismissPopupRunnable implements Runnable {
    final ActionMenuPopup popup;

    DismissPopupRunnable(ActionMenuPopup actionMenuPopup) {
        this.popup = actionMenuPopup;
    }

    @Override
    public final void run() {
        this.popup.superDismiss();
    }
}
