/*
 * Cancel listener for the first-run dialog that forwards the cancellation to the activity's
 * callbacks object; if callbacks is still null at that moment it only logs an error and nothing is
 * cancelled.
 */
package flipboard.activities;

import flipboard.gui.dialog.DialogListenerDelegate;

final class FirstRunDialogCancelListener extends DialogListenerDelegate {
    final FirstRunActivity activity;

    FirstRunDialogCancelListener(FirstRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(android.support.v4.app.DialogFragment dialogFragment) {
        if (activity.callbacks != null) {
            activity.callbacks.cancel();
        } else {
            FlipboardActivity.activityLog.error("updateObserver is null when cancelling dialog, should never happen");
        }
    }
}
