/*
 * UI-thread task that shows a message through the activity's dialog helper and, when a content
 * view exists, moves it near the top.
 */
package flipboard.util;

import android.view.Gravity;
import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.ToastMessage;

final class ShowToastRunnable implements Runnable {
    final FlipboardActivity activity;
    final String message;

    ShowToastRunnable(FlipboardActivity flipboardActivity, String toastMessage) {
        this.activity = flipboardActivity;
        this.message = toastMessage;
    }

    @Override
    public final void run() {
        ToastMessage dialogHelper = this.activity.getDialogHelper();
        dialogHelper.showWithIcon(0, this.message);
        View contentView = this.activity.getContentView();
        // For example, a content view 1200 pixels high gives a y offset of 200. Without a content
        // view the default placement is kept.
        if (contentView != null) {
            // top | center_horizontal, a sixth of the content height down
            dialogHelper.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, contentView.getHeight() / 6);
        }
    }
}
