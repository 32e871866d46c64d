/*
 * Handles a choice in the avatar source dialog. The first two entries start the camera or a
 * content picker for an image result, and later entries use the avatar of a linked service
 * account. The request codes 8281 and 8282 tell the two launched flows apart when the result comes
 * back to the activity.
 */
package flipboard.activities;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import flipboard.app.Ids;
import flipboard.gui.FLImageView;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.model.ServiceConfig;
import flipboard.service.Account;
import flipboard.util.Logger;

import java.util.List;

final class AvatarPickerDialogListener extends DialogListenerDelegate {
    final ChooseAvatarActivity activity;

    final int offset;

    final List items;

    AvatarPickerDialogListener(ChooseAvatarActivity activity, List items, int offset) {
        this.activity = activity;
        this.items = items;
        this.offset = offset;
    }

    @Override
    public final void onChoice(DialogFragment dialog, int which) {
        if (which == 0) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            dialog.getActivity().startActivityForResult(intent, 8281);
        } else if (which == 1) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            dialog.getActivity().startActivityForResult(intent, 8282);
        } else {
            // Entries from position offset onward map onto items: with offset 2, choice 3 reads
            // items[1]. The config's fallbackName selects the user's account.
            Account account = activity.service.getCurrentUser().findAccountByName(((ServiceConfig)items.get(which - offset)).fallbackName);
            activity.avatarUrls[0] = account.getImage();
            ((FLImageView)activity.findViewById(Ids.avatar_image)).setImageUrl(activity.avatarUrls[0]);
        }
    }
}
