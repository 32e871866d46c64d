/*
 * Completes a mark-as-read request. On success it drops the id of each sent item from the
 * manager's pendingLikes and, if any ids remain, issues another request. Both outcomes clear the
 * isGcmRegistering flag.
 */
package flipboard.service;

import flipboard.json.JsonObject;
import flipboard.model.FeedItem2;
import java.util.Collection;

final class MarkItemsReadCallback implements ResultCallback {
    private final FlipboardManager service;
    private final Collection items;
    private final Section listener;

    MarkItemsReadCallback(FlipboardManager service, Collection items, Section listener) {
        this.service = service;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(JsonObject data) {
        for (FeedItem2 item : (Collection<FeedItem2>) items) {
            this.service.pendingLikes.remove(item.id);
        }
        this.service.isGcmRegistering.set(false);
        if (this.service.pendingLikes.size() > 0) {
            // Calls markItemsRead again with no new item while ids are still pending. On error
            // nothing is retried, and those ids stay pending.
            this.service.markItemsRead(listener, (FeedItem2) null);
        }
    }

    @Override
    public final void onError(String message) {
        FlipboardManager.serviceLog.warn("failed to mark %d items as read", items.size());
        this.service.isGcmRegistering.set(false);
    }
}
