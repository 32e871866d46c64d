/*
 * UI-thread task that removes the item from the FeedActivity. It casts the activity, and
 * RepostConfirmDialog posts it only after checking that type.
 */
package flipboard.util;

import flipboard.activities.FeedActivity;

final class RepostFeedRemoveRunnable implements Runnable {
    final RepostConfirmDialog owner;

    RepostFeedRemoveRunnable(RepostConfirmDialog repostConfirmDialog) {
        this.owner = repostConfirmDialog;
    }

    @Override
    public final void run() {
        ((FeedActivity) this.owner.activity).removeItem(this.owner.item);
    }
}
