/*
 * Result callback for saving an item. Success and failure each post a runnable to the UI thread
 * that shows a message built from title. Failure also logs destination, the item's sourceDomainUrl
 * and the error text.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.json.JsonObject;
import flipboard.model.FeedItem2;
import flipboard.service.ResultCallback;

final class SaveItemCallback implements ResultCallback {
    final FlipboardActivity activity;
    final String title;
    final String destination;
    final FeedItem2 item;

    SaveItemCallback(FlipboardActivity flipboardActivity, String toastMessage, String title, FeedItem2 feedItem) {
        this.activity = flipboardActivity;
        // title holds the toastMessage argument and destination holds the title argument; callers
        // must pass them in that order.
        this.title = toastMessage;
        this.destination = title;
        this.item = feedItem;
    }

    @Override
    public final void onSuccess(JsonObject result) {
        SocialHelper.manager.postToUiThread(new SaveSuccessRunnable(this));
    }

    @Override
    public final void onError(String message) {
        SocialHelper.logger.warn("failed to save item to %s [%s]: %s", this.destination, this.item.sourceDomainUrl, message);
        SocialHelper.manager.postToUiThread(new SaveFailureRunnable(this));
    }
}
