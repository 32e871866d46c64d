package flipboard.activities;

import android.app.Activity;
import android.support.v4.app.d;

import flipboard.app.Ids;
import flipboard.gui.FLImageView;
import flipboard.gui.dialog.DialogListenerDelegate;

final class AvatarDialogFragmentListener extends DialogListenerDelegate {
    final ChooseAvatarActivity activity;

    AvatarDialogFragmentListener(ChooseAvatarActivity chooseavataractivity) {
        activity = chooseavataractivity;
    }

    @Override
    public final void onCancel(d d1) {
    }

    @Override
    public final void onDismiss(d d1) {
        Activity hostActivity = d1.getActivity();
        if (hostActivity != null) {
            ((FLImageView)hostActivity.findViewById(Ids.avatarImage)).setImageUrl(activity.avatarUrls[0]);
        }
    }
}
