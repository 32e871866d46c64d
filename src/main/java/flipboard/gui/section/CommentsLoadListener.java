/*
 * Callback for the comments dialog's commentary fetches: a result is handed to a runnable posted
 * to the UI thread, and an error ends paging.
 */
package flipboard.gui.section;

import flipboard.model.CommentaryResult;
import flipboard.service.CommentaryCallback;
import flipboard.service.FlipboardManager;

final class CommentsLoadListener implements CommentaryCallback {
    final SectionCommentsFragment owner;

    CommentsLoadListener(SectionCommentsFragment sectionCommentsFragment) {
        owner = sectionCommentsFragment;
    }

    @Override
    public final void onResult(CommentaryResult result) {
        FlipboardManager.instance.postToUiThread(new CommentsUpdateRunnable(this, result.items));
    }

    @Override
    public final void onError(String error) {
        // With loading false, later loadMore calls send no request.
        owner.loading = false;
        owner.paginationToken = null;
        owner.adapter.notifyDataSetChanged();
    }
}
