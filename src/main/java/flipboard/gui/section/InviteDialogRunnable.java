/*
 * Shows the prepared invite dialog under the tag "accept_invite" if the callback's activity is
 * resumed when this runs; otherwise the dialog is dropped.
 */
package flipboard.gui.section;

import flipboard.gui.dialog.AlertDialogFragment;

final class InviteDialogRunnable implements Runnable {
    final AlertDialogFragment dialog;
    final InviteCallback callback;

    InviteDialogRunnable(InviteCallback callback, AlertDialogFragment dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        if (this.callback.activity.isResumed()) {
            this.dialog.show(this.callback.activity.getSupportFragmentManager(), "accept_invite");
        }
    }
}
