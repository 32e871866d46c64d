/*
 * When run, shows a message as info through the activity's dialog helper; ToastMessage.showMessage
 * posts it to the UI thread.
 */
package flipboard.gui;

import flipboard.activities.FlipboardActivity;

final class ShowMessageRunnable implements Runnable {
    final FlipboardActivity activity;
    final String message;

    ShowMessageRunnable(FlipboardActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public final void run() {
        this.activity.getDialogHelper().showInfo(this.message);
    }
}
