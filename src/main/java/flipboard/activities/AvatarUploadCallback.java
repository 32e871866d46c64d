package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;
import flipboard.util.Logger2;

final class AvatarUploadCallback implements ResultCallback {
    final ChooseAvatarActivity activity;

    AvatarUploadCallback(ChooseAvatarActivity chooseavataractivity) {
        activity = chooseavataractivity;
    }

    @Override
    public final void onError(String s) {
        Logger2 logger = activity.log;
        Object[] logArgs = new Object[] {
            s
        };
        activity.service.postToUiThread(new UploadFailureRunnable(this));
    }

    @Override
    public final void onSuccess(JsonObject jsonobject) {
        Logger2 logger = activity.log;
        Object[] logArgs = new Object[] {
            jsonobject.getString("result")
        };
        activity.avatarUrls[0] = jsonobject.getString("result");
        activity.service.postToUiThread(new UploadSuccessRunnable(this));
    }
}
