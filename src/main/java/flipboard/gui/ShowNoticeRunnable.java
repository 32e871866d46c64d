/*
 * When run, shows a message with icon id 0 through the activity's dialog helper;
 * ToastMessage.showNotice posts it to the UI thread.
 */
package flipboard.gui;

import flipboard.activities.FlipboardActivity;

final class ShowNoticeRunnable implements Runnable {
    final FlipboardActivity activity;
    final String message;

    ShowNoticeRunnable(FlipboardActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public final void run() {
        this.activity.getDialogHelper().showWithIcon(0, this.message);

    }
}
