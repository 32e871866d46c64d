/*
 * Receives the avatar upload result. On success it stores the returned URL as the first avatar URL
 * and posts a refresh to the UI thread. On error it posts a runnable that dismisses the progress
 * dialog.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;
import flipboard.util.Logger;

final class AvatarUploadCallback implements ResultCallback {
    final ChooseAvatarActivity activity;

    AvatarUploadCallback(ChooseAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(String message) {
        activity.service.postToUiThread(new UploadFailureRunnable(this));
    }

    @Override
    public final void onSuccess(JsonObject response) {
        // The URL is stored before the success runnable is posted, so the refresh reads the new
        // value.
        activity.avatarUrls[0] = response.getString("result");
        activity.service.postToUiThread(new UploadSuccessRunnable(this));
    }
}
