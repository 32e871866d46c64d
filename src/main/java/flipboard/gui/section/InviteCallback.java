/*
 * Handles the result of an invite request. On success it syncs the current user and builds a
 * message from the invite's source; on error it builds a titled error message. In both cases the
 * dialog is only prepared here and is shown by an InviteDialogRunnable posted to the UI thread.
 */
package flipboard.gui.section;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.json.JsonObject;
import flipboard.model.Invite;
import flipboard.service.ResultCallback;
import flipboard.util.StringUtil;

final class InviteCallback implements ResultCallback {
    final FlipboardActivity activity;
    final Invite invite;
    final SectionFragment fragment;

    InviteCallback(SectionFragment fragment, FlipboardActivity activity, Invite invite) {
        this.fragment = fragment;
        this.activity = activity;
        this.invite = invite;
    }

    @Override
    public final void onSuccess(JsonObject response) {
        this.fragment.sectionRestorer.getCurrentUser().syncNow();
        // Title id 0 leaves the success dialog untitled, because showDialog sets a title only for
        // positive ids.
        showDialog(0, StringUtil.format(this.activity.getString(StringIds.inviteAcceptedMessage), this.invite.source));
    }

    @Override
    public final void onError(String error) {
        showDialog(StringIds.inviteErrorTitle, this.activity.getString(StringIds.inviteErrorMessage));
    }

    private void showDialog(int titleId, String message) {
        AlertDialogFragment d = new AlertDialogFragment();
        d.setMessage(message);
        if (titleId > 0) {
            d.setTitle(titleId);
        }
        d.setPositiveText(StringIds.ok_button);
        // The dialog is not shown here; the runnable shows it later, and only if the activity is
        // still resumed.
        this.fragment.sectionRestorer.postToUiThread(new InviteDialogRunnable(this, d));
    }
}
