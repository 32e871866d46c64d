/*
 * UI-thread task that calls FeedActivity.removeFromSection with the item and section;
 * RepostCallback posts it only after checking that the activity is a FeedActivity.
 */
package flipboard.util;

import flipboard.activities.FeedActivity;

final class RepostFeedRunnable implements Runnable {
    final RepostCallback callback;

    RepostFeedRunnable(RepostCallback repostCallback) {
        this.callback = repostCallback;
    }

    @Override
    public final void run() {
        ((FeedActivity) callback.owner.activity).removeFromSection(callback.owner.item, callback.owner.section);
    }
}
