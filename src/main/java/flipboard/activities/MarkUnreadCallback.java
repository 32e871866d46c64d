/*
 * Receives the result of the mark-unread request: success notifies FeedActivity through its static
 * hook, and an error logs a warning with the item id read through the parent listener's feedItem.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;
import flipboard.util.Logger;

final class MarkUnreadCallback implements ResultCallback {

    final MarkUnreadMenuListener parent;

    MarkUnreadCallback(MarkUnreadMenuListener listener) {
        this.parent = listener;
    }

    @Override
    public void onSuccess(JsonObject result) {
        FeedActivity.onItemMarkedUnread();
    }

    @Override
    public void onError(String error) {
        Logger.mainLogger.warn("failed to mark unread %s ", new Object[]{parent.feedItem.id});
    }
}
