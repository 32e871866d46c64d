/*
 * Applies a commentary result to observable items looked up by id, after first passing the result
 * or error on to an optional next callback. Each item's state is stamped with a time built from
 * the comment's timestamp and a fixed base time given at construction.
 */
package flipboard.service;

import java.util.Map;

import flipboard.model.CommentaryItem;
import flipboard.model.CommentaryResult;
import flipboard.model.ObservableItem;

final class ActivityCommentaryCallback implements CommentaryCallback {
    final long baseTime;
    final CommentaryCallback next;
    final FlipboardManager service;
    final Map itemsById;

    ActivityCommentaryCallback(FlipboardManager service, Map itemsById, CommentaryCallback next, long baseTime) {
        this.service = service;
        this.itemsById = itemsById;
        this.next = next;
        this.baseTime = baseTime;
    }

    @Override
    public final void onResult(CommentaryResult currentComments) {
        // The next callback runs before the null checks, so it also receives a null result.
        if (this.next != null) {
            this.next.onResult(currentComments);
        }
        if (currentComments == null || currentComments.items == null) {
            return;
        }
        for (CommentaryItem commentElement : currentComments.items) {
            ObservableItem itemToUpdate = (ObservableItem) this.itemsById.get(commentElement.id);
            // Ids with no entry in the map are logged and skipped, and the loop continues.
            if (itemToUpdate == null) {
                FlipboardManager.serviceLog.info("Null item for %s", commentElement.id);
            } else {
                // The timestamp is scaled by 1000 and offset by baseTime: timestamp 5 with
                // baseTime 1000 gives 6000.
                itemToUpdate.updateStateAt(commentElement, (commentElement.timestamp * 1000) + this.baseTime);
            }
        }
    }

    @Override
    public final void onError(String message) {
        if (this.next != null) {
            this.next.onError(message);
        }
        FlipboardManager.serviceLog.warn("Failed to get commentary: %s", message);
    }
}
