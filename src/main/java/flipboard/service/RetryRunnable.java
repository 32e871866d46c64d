/*
 * Runnable that repeats a commentary fetch for the owner's items under the service's current user,
 * delivering the result to the stored callback.
 */
package flipboard.service;

final class RetryRunnable implements Runnable {
    final CommentaryCallback callback;
    final RetryCommentaryCallback owner;

    RetryRunnable(RetryCommentaryCallback owner, CommentaryCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.owner.service.fetchCommentary(this.owner.service.currentUser, this.owner.items, this.callback);
    }
}
