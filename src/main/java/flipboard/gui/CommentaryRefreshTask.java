/*
 * Runnable wrapper around CommentaryList.reloadCommentary, so a reload can be posted to run later.
 */
package flipboard.gui;

final class CommentaryRefreshTask implements Runnable {
    final CommentaryList commentary;

    CommentaryRefreshTask(CommentaryList commentary) {
        this.commentary = commentary;
    }

    @Override
    public final void run() {
        CommentaryList.reloadCommentary(this.commentary);
    }
}
