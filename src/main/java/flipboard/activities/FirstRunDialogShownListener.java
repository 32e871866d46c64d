/*
 * Confirm listener for a first-run dialog: after the base handling it continues first run on the
 * activity with an argument of 300.
 */
package flipboard.activities;

import flipboard.gui.dialog.DialogListenerDelegate;

final class FirstRunDialogShownListener extends DialogListenerDelegate {
    final FirstRunActivity activity;

    FirstRunDialogShownListener(FirstRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttach(android.support.v4.app.DialogFragment dialog) {
        super.onAttach(dialog);
        activity.scheduleDelayed(300);
    }
}
