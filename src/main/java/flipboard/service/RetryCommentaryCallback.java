/*
 * Applies commentary to items by id and retries failed fetches. On error it counts the attempt
 * and, while the count is at most 2 and the network is usable, schedules a refetch after 2000 ms.
 * It also passes the message with a retrying flag to the next callback. The retry reuses this same
 * instance, so the count carries across attempts.
 */
package flipboard.service;

import java.util.List;
import java.util.Map;

import flipboard.io.NetworkManager;
import flipboard.model.CommentaryItem;
import flipboard.model.CommentaryResult;
import flipboard.model.ObservableItem;
import flipboard.util.Logger;
import flipboard.util.StringUtil;

final class RetryCommentaryCallback implements CommentaryCallback {
    final List items;
    final CommentaryCallback next;
    /**
     * Failures so far, never reset: the first and second failures retry, the third does not.
     */
    int retryCount;
    final FlipboardManager service;
    final Map itemsById;

    RetryCommentaryCallback(FlipboardManager service, Map itemsById, CommentaryCallback next, List items) {
        this.service = service;
        this.itemsById = itemsById;
        this.next = next;
        this.items = items;
    }

    @Override
    public final void onResult(CommentaryResult currentComments) {
        if (currentComments.items != null) {
            for (CommentaryItem commentElement : currentComments.items) {
                ObservableItem itemToUpdate = (ObservableItem) this.itemsById.get(commentElement.id);
                if (itemToUpdate == null) {
                    FlipboardManager.serviceLog.info("Null item for %s", commentElement.id);
                } else {
                    itemToUpdate.updateState(commentElement);
                }
            }
        }
        // Items are updated before the next callback is told.
        if (this.next != null) {
            this.next.onResult(currentComments);
        }
    }

    @Override
    public final void onError(String message) {
        boolean retrying = false;
        Logger.mainLogger.info("Failed to get commentary: %s", message);
        this.retryCount++;
        if (this.retryCount <= 2 && NetworkManager.instance.isUsable()) {
            // Passing this as the callback routes the retried result back to this instance.
            FlipboardManager.instance.postDelayed(2000, new RetryRunnable(this, this));
        }
        if (this.next != null) {
            Object[] args = new Object[2];
            args[0] = message;
            // The flag is set from the count alone, without the network check used above.
            if (this.retryCount <= 2) {
                retrying = true;
            }
            args[1] = Boolean.valueOf(retrying);
            this.next.onError(StringUtil.format("%s;retrying:%s", args));
        }
    }
}
