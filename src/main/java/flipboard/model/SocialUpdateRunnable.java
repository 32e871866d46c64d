/*
 * Merges newer commentary into an item's state on the UI thread and stamps lastUpdated with the
 * given time for isCachedAfter. Observers are notified only when differsFrom, checked before the
 * merge, reports a difference.
 */
package flipboard.model;

final class SocialUpdateRunnable implements Runnable {
    final FeedItem2 item;
    final long time;
    final CommentaryItem social;

    SocialUpdateRunnable(FeedItem2 item, long t, CommentaryItem social) {
        this.item = item;
        time = t;
        this.social = social;
    }

    @Override
    public final void run() {
        item.ensureState();
        item.lastUpdated = time;
        boolean removed = item.state.differsFrom(social);
        item.state = item.state.mergeWith(social);
        if (removed)
            item.notifyObservers();
    }

}
