/*
 * When run, shows a message as an error through the activity's dialog helper;
 * ToastMessage.showAlert posts it to the UI thread.
 */
package flipboard.gui;

import flipboard.activities.FlipboardActivity;

final class ShowAlertRunnable implements Runnable {
    final FlipboardActivity activity;
    final String message;

    ShowAlertRunnable(FlipboardActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public final void run() {
        this.activity.getDialogHelper().showError(this.message);
    }
}
