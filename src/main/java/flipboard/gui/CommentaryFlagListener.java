/*
 * Receives the result of a request to flag the commentary list's item. Success is ignored, and a
 * failure only logs a debug message with the item's id.
 */
package flipboard.gui;

import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;
import flipboard.util.Logger;

final class CommentaryFlagListener implements ResultCallback {
    final CommentaryList list;

    CommentaryFlagListener(CommentaryList list) {
        this.list = list;
    }

    @Override
    public final void onSuccess(JsonObject result) {
    }

    @Override
    public final void onError(String errorMessage) {
        Logger.mainLogger.debug("failed to flag %s ", list.item.id);
    }
}
