/*
 * Result callback for sharing an item to a service. On success, if the service config returns a
 * non-null share URL, a ShareCompleteRunnable with that text is posted to the UI thread. On error
 * the failure is logged and an alert is shown whose text depends on the service's retweetFormat.
 */
package flipboard.util;

import android.content.Context;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringIds;
import flipboard.gui.ToastMessage;
import flipboard.json.JsonObject;
import flipboard.model.FeedItem2;
import flipboard.model.ServiceConfig;
import flipboard.service.ResultCallback;

final class ShareCallback implements ResultCallback {
    final FeedItem2 item;
    final ServiceConfig post;
    final FlipboardActivity activity;

    ShareCallback(FeedItem2 item, ServiceConfig post, FlipboardActivity activity) {
        this.item = item;
        this.post = post;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(JsonObject result) {
        String message = this.post.getShareUrl();
        // When the share URL is null, success shows nothing and scheduleShare is not called.
        if (message != null) {
            SocialHelper.manager.postToUiThread(new ShareCompleteRunnable(this, message));
        }
    }

    @Override
    public final void onError(String message) {
        int errorMessage;
        SocialHelper.logger.warn("failed to share %s: %s", this.item.id, message);

        FlipboardActivity activity = this.activity;
        Context context = this.activity;
        ServiceConfig serviceConfig = this.post;
        // The error text depends on the kind of re-share the service uses
        if (serviceConfig.retweetFormat != null) {
            // Each known format maps to its own failure string, so "reblog" gives reblogFailed;
            // any other value, or null, falls back to shareFailed.
            if (serviceConfig.retweetFormat.equals("retweet")) {
                errorMessage = StringIds.retweetFailed;
            } else if (serviceConfig.retweetFormat.equals("reblog")) {
                errorMessage = StringIds.reblogFailed;
            } else if (serviceConfig.retweetFormat.equals("repost")) {
                errorMessage = StringIds.repostFailed;
            } else {
                errorMessage = StringIds.shareFailed;
            }
        } else {
            errorMessage = StringIds.shareFailed;
        }
        // The alert is shown directly in this callback rather than posted to the UI thread as the
        // success path is.
        ToastMessage.showAlert(activity, context.getString(errorMessage));
    }
}
