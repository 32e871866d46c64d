/*
 * Result callback for a mark-unread request: success calls FlipboardActivity.reset(), and failure
 * logs a warning with the item id read from the owning MarkUnreadOption.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;

final class MarkUnreadCallback implements ResultCallback {
    final MarkUnreadOption owner;

    MarkUnreadCallback(MarkUnreadOption markUnreadOption) {
        this.owner = markUnreadOption;
    }

    @Override
    public final void onSuccess(JsonObject result) {
        FlipboardActivity.reset();
    }

    @Override
    public final void onError(String message) {
        Logger.mainLogger.warn("failed to mark unread %s ", this.owner.item.id);
    }
}
