/*
 * Shows the prepared sign-up dialog through the activity's support fragment manager under the
 * "create_for_invite" tag. InviteRunnable posts this task instead of running it inline, so the
 * dialog appears on a later pass of the UI thread.
 */
package flipboard.gui.section;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.AlertDialogFragment;

final class ShowInviteDialogRunnable implements Runnable {
    final InviteRunnable parent;
    final AlertDialogFragment dialog;
    final FlipboardActivity activity;

    ShowInviteDialogRunnable(InviteRunnable inviteRunnable, AlertDialogFragment alertDialogFragment, FlipboardActivity flipboardActivity) {
        this.parent = inviteRunnable;
        this.dialog = alertDialogFragment;
        this.activity = flipboardActivity;
    }

    @Override
    public final void run() {
        this.dialog.show(this.activity.getSupportFragmentManager(), "create_for_invite");
    }
}
