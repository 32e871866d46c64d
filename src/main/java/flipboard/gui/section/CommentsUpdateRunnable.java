/*
 * Applies one fetched page on the UI thread. It finds the item whose id matches the dialog's
 * section, appends that item's comments, stores its next page key and refreshes the adapter.
 */
package flipboard.gui.section;

import flipboard.model.CommentaryItem;

import java.util.Iterator;
import java.util.List;

final class CommentsUpdateRunnable implements Runnable {
    final CommentsLoadListener owner;
    final List comments;

    CommentsUpdateRunnable(CommentsLoadListener commentslistener, List list) {
        owner = commentslistener;
        comments = list;
    }

    @Override
    public final void run() {
        // Cleared first so a later loadMore can start, even when no item matches.
        owner.owner.requestPending = false;
        for (Iterator iterator = comments.iterator(); iterator.hasNext(); ) {
            CommentaryItem commentaryItem = (CommentaryItem) iterator.next();
            if (owner.owner.section != null && commentaryItem.id.equals(owner.owner.section.id)) {
                if (commentaryItem.comments != null && !commentaryItem.comments.isEmpty()) {
                    owner.owner.comments.addAll(commentaryItem.comments);
                }
                owner.owner.paginationToken = commentaryItem.likesPageKey;
                // A null key means there are no further pages, so paging stops.
                if (owner.owner.paginationToken == null) {
                    owner.owner.loading = false;
                }
                owner.owner.adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
