/*
 * Asks the comments dialog for its next page whenever the list's last visible position equals the
 * number of loaded comments.
 */
package flipboard.gui.section;

import android.widget.AbsListView;

final class CommentsScrollListener implements AbsListView.OnScrollListener {
    final SectionCommentsFragment owner;

    CommentsScrollListener(SectionCommentsFragment sectionCommentsFragment) {
        owner = sectionCommentsFragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This runs on every scroll callback; the requestPending check in loadMore keeps it to one
        // fetch at a time.
        if (view.getLastVisiblePosition() == owner.comments.size()) {
            owner.loadMore();
        }
    }
}
