/*
 * Result callback for removing an item from a magazine. On success, a FeedActivity gets the
 * removal posted to the UI thread, while other activities mark the item through
 * SocialHelper.markItem. On error, a failure message is posted to the UI thread.
 */
package flipboard.util;

import flipboard.activities.FeedActivity;
import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;

final class RepostCallback implements ResultCallback {
    final RepostDialog owner;

    RepostCallback(RepostDialog repostDialog) {
        this.owner = repostDialog;
    }

    @Override
    public final void onSuccess(JsonObject result) {
        if (this.owner.activity instanceof FeedActivity) {
            SocialHelper.manager.postToUiThread(new RepostFeedRunnable(this));
        } else {
            SocialHelper.markItem(this.owner.item, this.owner.section);
        }
    }

    @Override
    public final void onError(String message) {
        SocialHelper.manager.postToUiThread(new RepostFailedRunnable(this));
    }
}
