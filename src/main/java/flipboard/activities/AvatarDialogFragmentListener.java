/*
 * Handles the avatar dialog closing: on dismiss it shows the activity's current first avatar URL
 * in the avatar image view, and cancelling does nothing.
 */
package flipboard.activities;

import android.app.Activity;
import android.support.v4.app.DialogFragment;

import flipboard.app.Ids;
import flipboard.gui.FLImageView;
import flipboard.gui.dialog.DialogListenerDelegate;

final class AvatarDialogFragmentListener extends DialogListenerDelegate {
    final ChooseAvatarActivity activity;

    AvatarDialogFragmentListener(ChooseAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogFragment dialog) {
    }

    @Override
    public final void onDismiss(DialogFragment dialog) {
        Activity hostActivity = dialog.getActivity();
        // The fragment may already be detached, so getActivity can return null; in that case the
        // image view is left as it was.
        if (hostActivity != null) {
            ((FLImageView)hostActivity.findViewById(Ids.avatar_image)).setImageUrl(activity.avatarUrls[0]);
        }
    }
}
