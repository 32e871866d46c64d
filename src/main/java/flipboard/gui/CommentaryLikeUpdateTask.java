package flipboard.gui;

final class CommentaryLikeUpdateTask implements Runnable {
    final CommentaryServiceListener listener;

    CommentaryLikeUpdateTask(CommentaryServiceListener paramCommentaryServiceListener) {
        this.listener = paramCommentaryServiceListener;
    }

    @Override
    public final void run() {
        if (listener.item.source != null) {
            listener.commentary.item.removeComment(listener.item.source);
        }
    }
}
