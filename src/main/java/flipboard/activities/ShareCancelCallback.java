/*
 * Dialog listener that finishes the share activity whenever the dialog is dismissed, whatever led
 * to the dismissal.
 */
package flipboard.activities;

import flipboard.gui.dialog.DialogListenerDelegate;

class ShareCancelCallback extends DialogListenerDelegate {
    final ShareActivity activity;

    ShareCancelCallback(ShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDismiss(android.support.v4.app.DialogFragment dialog) {
        this.activity.finish();
    }
}
