package flipboard.gui;

import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;
import flipboard.service.ResultCallback;

/**
 * Result callback for a comment action. Both outcomes are posted to the UI thread: success removes
 * the comment from the feed item through CommentaryLikeUpdateTask, and error shows a message
 * through CommentaryErrorToastTask.
 */
final class CommentaryServiceListener implements ResultCallback {
    final CommentaryList commentary;
    final CommentaryItem item;

    CommentaryServiceListener(CommentaryList commentary, CommentaryItem item) {
        this.commentary = commentary;
        this.item = item;
    }

    @Override
    public final void onSuccess(JsonObject jsonObject) {
        FlipboardManager.instance.postToUiThread(new CommentaryLikeUpdateTask(this));
    }

    @Override
    public final void onError(String error) {
        FlipboardManager.instance.postToUiThread(new CommentaryErrorToastTask(this));
    }
}
