package flipboard.gui;

final class CommentaryRefreshTask implements Runnable {
    final CommentaryList commentary;

    CommentaryRefreshTask(CommentaryList paramCommentaryList) {
        this.commentary = paramCommentaryList;
    }

    @Override
    public final void run() {
        CommentaryList.reloadCommentary(this.commentary);
    }
}
