/*
 * Runnable that removes the source comment from the commentary's feed item. Rows built from a
 * FeedItem2 have no source and are left alone.
 */
package flipboard.gui;

final class CommentaryLikeUpdateTask implements Runnable {
    final CommentaryServiceListener listener;

    CommentaryLikeUpdateTask(CommentaryServiceListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener.item.source != null) {
            listener.commentary.item.removeComment(listener.item.source);
        }
    }
}
