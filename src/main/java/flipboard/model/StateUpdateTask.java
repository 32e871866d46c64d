/*
 * UI-thread task that replaces an item's state outright and always notifies its observers, with no
 * comparing or merging.
 */
package flipboard.model;

final class StateUpdateTask implements Runnable {
	final CommentaryItem state;
	
	final FeedItem3 owner;

	StateUpdateTask(FeedItem3 item, CommentaryItem newState) {
		owner = item;
		state = newState;
	}

	@Override
	public final void run() {
		owner.state = state;
		owner.notifyObservers();
	}
}
