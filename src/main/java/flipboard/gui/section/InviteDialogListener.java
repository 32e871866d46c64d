/*
 * Starts account creation for an invite from the sign-up dialog. The invite's text is passed as an
 * extra, and the launch goes through the section fragment so the result returns to it under
 * request code 7737. The overridden onAttach receives the dialog fragment but does not use it.
 */
package flipboard.gui.section;

import android.content.Intent;

import flipboard.activities.CreateAccountActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.model.Invite;

final class InviteDialogListener extends DialogListenerDelegate {
    final InviteRunnable parent;
    final FlipboardActivity activity;
    final Invite invite;

    InviteDialogListener(InviteRunnable inviteRunnable, FlipboardActivity flipboardActivity, Invite attribution2) {
        this.parent = inviteRunnable;
        this.activity = flipboardActivity;
        this.invite = attribution2;
    }

    @Override
    public final void onAttach(android.support.v4.app.DialogFragment dialogFragment) {
        Intent intent = new Intent(this.activity, CreateAccountActivity.class);
        intent.putExtra("extra_invite", this.invite.toString());
        this.parent.listener.section.startActivityForResult(intent, 7737);
    }
}
