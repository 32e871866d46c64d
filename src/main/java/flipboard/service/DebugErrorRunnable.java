/*
 * Shows a debug message to the user: as a dialog over the top activity when that activity is
 * resumed, otherwise as a toast.
 */
package flipboard.service;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.gui.ToastMessage;
import flipboard.gui.dialog.AlertDialogFragment;

final class DebugErrorRunnable implements Runnable {
    private final FlipboardManager service;
    private final String message;

    DebugErrorRunnable(FlipboardManager service, String message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public final void run() {
        FlipboardActivity activity = this.service.topActivity;
        // A dialog fragment needs a resumed activity to attach to. When there is no top activity,
        // or it is not resumed, the toast uses the application context instead.
        if (activity != null && activity.isResumed()) {
            AlertDialogFragment dialogFragment = new AlertDialogFragment();
            dialogFragment.setMessage(this.message);
            dialogFragment.setPositiveText("Got it");
            dialogFragment.show(activity.getSupportFragmentManager(), "debug_error_dialog");
        } else {
            new ToastMessage(FlipboardApplication.sInstance,
                    this.message).show();
        }

    }
}
