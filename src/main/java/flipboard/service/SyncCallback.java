/*
 * Counts down the offline sync's pending commentary fetches under the task's lock, on both result
 * and error, and wakes runSync to recheck whether to stop.
 */
package flipboard.service;

import flipboard.model.CommentaryResult;

final class SyncCallback implements CommentaryCallback {
    final OfflineSyncTask owner;

    SyncCallback(OfflineSyncTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(CommentaryResult result) {
        synchronized (owner) {
            owner.pendingCallbacks--;
            owner.notify();
        }
    }

    /**
     * Errors decrement too, so a failed fetch cannot keep the sync waiting.
     */
    @Override
    public final void onError(String errorMessage) {
        synchronized (owner) {
            owner.pendingCallbacks--;
            owner.notify();
        }
    }
}
