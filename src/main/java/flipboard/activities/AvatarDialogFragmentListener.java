package flipboard.activities;

import android.app.Activity;
import android.support.v4.app.DialogFragment;

import flipboard.app.Ids;
import flipboard.gui.FLImageView;
import flipboard.gui.dialog.DialogListenerDelegate;

final class AvatarDialogFragmentListener extends DialogListenerDelegate {
    final ChooseAvatarActivity activity;

    AvatarDialogFragmentListener(ChooseAvatarActivity chooseavataractivity) {
        activity = chooseavataractivity;
    }

    @Override
    public final void onCancel(DialogFragment d1) {
    }

    @Override
    public final void onDismiss(DialogFragment d1) {
        Activity hostActivity = d1.getActivity();
        if (hostActivity != null) {
            ((FLImageView)hostActivity.findViewById(Ids.avatar_image)).setImageUrl(activity.avatarUrls[0]);
        }
    }
}
