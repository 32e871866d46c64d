/*
 * UI-thread task that stamps an item's update time, merges in a new state, and notifies observers
 * only when the old state differed from the incoming one.
 */
package flipboard.model;

final class ItemUpdateTask implements Runnable {
	final CommentaryItem state;

	final FeedItem3 owner;

	final long time;

	ItemUpdateTask(FeedItem3 item, long timestamp, CommentaryItem newState) {
		owner = item;
		time = timestamp;
		state = newState;
	}

	@Override
	public final void run() {
		owner.ensureState();
		owner.lastUpdated = time;
		boolean changed = owner.state.differsFrom(this.state);
		owner.state = owner.state.mergeWith(this.state);
		if (changed) {
			owner.notifyObservers();
		}
	}
}
