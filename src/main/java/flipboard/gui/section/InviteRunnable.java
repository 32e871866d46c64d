/*
 * Handles an accepted invite on the UI thread and picks one of three paths by the current user's
 * state. A user with no uid is sent to the first-run activity with a flag to show the invite
 * dialog, and this activity finishes. A user with no account gets a sign-up dialog whose listener
 * opens account creation. Any other user sees the contributor invite directly.
 */
package flipboard.gui.section;

import android.content.Intent;

import flipboard.activities.FirstRunActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.app.StringIds;
import flipboard.model.Invite;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import flipboard.util.AndroidUtil;

final class InviteRunnable implements Runnable {
    final SectionEventListener listener;
    final Object invite;

    InviteRunnable(SectionEventListener sectionEventListener, Object invite) {
        this.listener = sectionEventListener;
        this.invite = invite;
    }

    @Override
    public final void run() {
        // The invite object must be an Invite, or this cast fails.
        Invite parsedInvite = (Invite) this.invite;
        FlipboardActivity activity = (FlipboardActivity) this.listener.section.getActivity();
        // Nothing is shown unless the activity is attached and resumed, so an invite that arrives
        // while paused is dropped.
        if (activity != null && activity.isResumed()) {
            User currentUser = this.listener.section.sectionRestorer.getCurrentUser();
            if (!currentUser.hasUid()) {
                // The first-launch smart-link message preference is switched off before leaving
                // for first run.
                AndroidUtil.applyPreferences(FlipboardManager.instance.preferences.edit().putBoolean("show_firstlaunch_smartlink_message", false));
                Intent intent = new Intent(activity, FirstRunActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("extra_show_invite_dialog", true);
                activity.startActivity(intent);
                // This activity finishes so the first-run screen replaces it.
                activity.finish();
            } else if (currentUser.hasNoFlipboardAccount()) {
                AlertDialogFragment dialogFragment = new AlertDialogFragment();
                dialogFragment.setTitle(StringIds.inviteSignUpTitle);
                dialogFragment.setMessage(StringIds.inviteSignUpMessage);
                dialogFragment.setPositiveText(StringIds.inviteSignUpPositiveButton);
                dialogFragment.setNegativeText(StringIds.inviteSignUpNegativeButton);
                dialogFragment.setListener(new InviteDialogListener(this, activity, parsedInvite));
                // The dialog is shown through another post to the UI thread rather than shown
                // directly here.
                this.listener.section.sectionRestorer.postToUiThread(new ShowInviteDialogRunnable(this, dialogFragment, activity));
            } else {
                this.listener.section.showContributorInvite(parsedInvite);
            }
        }
    }
}
