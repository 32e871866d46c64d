package flipboard.activities;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import flipboard.app.Ids;
import flipboard.gui.FLImageView;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.model.ServiceConfig;
import flipboard.service.Account2;
import flipboard.util.Logger2;

import java.util.List;

final class AvatarPickerDialogListener extends DialogListenerDelegate {
    final ChooseAvatarActivity activity;

    final int offset;

    final List items;

    AvatarPickerDialogListener(ChooseAvatarActivity chooseavataractivity, List list, int i) {
        activity = chooseavataractivity;
        items = list;
        offset = i;
    }

    @Override
    public final void onChoice(DialogFragment d1, int i) {
        if (i == 0) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            d1.getActivity().startActivityForResult(intent, 8281);
        } else if (i == 1) {
            Intent intent = new Intent();
            intent.setFlags(0x80000);
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            d1.getActivity().startActivityForResult(intent, 8282);
        } else {
            Account2 account = activity.service.getCurrentUser().findAccountByName(((ServiceConfig)items.get(i - offset)).fallbackName);
            activity.avatarUrls[0] = account.getImage();
            ((FLImageView)activity.findViewById(Ids.avatar_image)).setImageUrl(activity.avatarUrls[0]);
        }
        Logger2 logger = activity.log;
        Object[] logArgs = new Object[] {
            Integer.valueOf(i)
        };
    }
}
