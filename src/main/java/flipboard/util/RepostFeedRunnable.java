package flipboard.util;

import flipboard.activities.FeedActivity;

final class RepostFeedRunnable implements Runnable {
    final RepostCallback owner2;

    RepostFeedRunnable(RepostCallback repostCallback) {
        this.owner2 = repostCallback;
    }

    @Override
    public final void run() {
        ((FeedActivity) owner2.owner.activity).removeFromSection(owner2.owner.item, owner2.owner.section);
    }
}
