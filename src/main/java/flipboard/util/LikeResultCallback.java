/*
 * Result handler for a like or unlike request. On success it does nothing visible. On failure it
 * logs and shows an alert toast whose verb depends on the service's signupUrl value.
 */
package flipboard.util;

import android.content.Context;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringIds;
import flipboard.gui.ToastMessage;
import flipboard.json.JsonObject;
import flipboard.model.ServiceConfig;
import flipboard.service.ServiceLoginHandler;

// The callback to call after actually doing the liking.
final class LikeResultCallback extends ServiceLoginHandler {
    /**
     * True for a like and false for an unlike; it also supplies the "un" prefix in the log text.
     */
    final boolean liked;
    final FlipboardActivity activity;
    final ServiceConfig service;


    LikeResultCallback(boolean liked, FlipboardActivity activity, ServiceConfig service){
        this.liked = liked;
        this.activity = activity;
        this.service = service;
    }

    @Override
    public final void onSuccess(JsonObject result) {
    }

    @Override
    public final void onError(String error) {
        SocialHelper.logger.warn("failed to %slike item: %s", this.liked ? "" : "un", error);
        Context context = this.activity;
        boolean like = this.liked;
        // signupUrl picks the wording: "favorite", "star" and "plusOne" each have their own pair,
        // while null or any other value gives like/unlike. E.g. liked false with "star" gives
        // unstarFailed.
        String message = service.signupUrl == null ? context.getString(like ? StringIds.likeFailed : StringIds.unlikeFailed) : (service.signupUrl.equals("favorite")) ? context.getString(like ? StringIds.favoriteFailed : StringIds.unfavoriteFailed) : (service.signupUrl.equals("star")) ? context.getString(like ? StringIds.starFailed : StringIds.unstarFailed) : (service.signupUrl.equals("plusOne")) ? context.getString(like ? StringIds.plusOneFailed : StringIds.unplusOneFailed) : context.getString(like ? StringIds.likeFailed : StringIds.unlikeFailed);
        ToastMessage.showAlert(this.activity,message);
    }

    @Override
    public final void showLogin(FlipboardActivity flipboardActivity, String service, String message) {
        // The activity argument is ignored; the activity stored at construction is passed to the
        // superclass instead.
        super.showLogin(this.activity, service, message);
    }
}
