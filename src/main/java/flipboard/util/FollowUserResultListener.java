/*
 * Handles the result of the follow request. On error it logs the source and service and works out
 * whether the server reported the user as already followed. It then posts a FollowResultRunnable
 * to the UI thread to show the matching dialog.
 */
package flipboard.util;

import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;

final class FollowUserResultListener implements ResultCallback {
    final FollowConfirmListener parent;

    FollowUserResultListener(FollowConfirmListener parent){
        this.parent = parent;
    }

    @Override
    public final void onSuccess(JsonObject result) {
        Object[] args = { this.parent.article.sourceId, this.parent.article.serviceKey };
    }

    @Override
    public final void onError(String error) {
        SocialHelper.logger.warn("failed to follow %s on %s: %s", this.parent.article.sourceId, this.parent.article.serviceKey, error);
        boolean alreadyFollowed = false;
        if (error != null) {
            // The check ignores case and surrounding whitespace, so " Already Followed " matches;
            // a null error leaves the flag false.
            alreadyFollowed = error.trim().equalsIgnoreCase("already followed");
        }
        SocialHelper.manager.postToUiThread(new FollowResultRunnable(this, alreadyFollowed));
    }
}
