/*
 * Runs on the UI thread to pass one commentary result to the cover section item's contributor
 * update, reaching the item through the callback that posted it.
 */
package flipboard.gui.item;

import flipboard.model.CommentaryResult;

final class ResultRunnable implements Runnable {
    final ResultCallback callback;
    final CommentaryResult result;

    ResultRunnable(ResultCallback resultCallback, CommentaryResult commentaryResult) {
        this.callback = resultCallback;
        this.result = commentaryResult;
    }

    @Override
    public final void run() {
        this.callback.tablet.updateContributors(this.result);
    }
}
