package flipboard.model;

final class StateUpdateTask implements Runnable {
	final ItemState state;
	
	final FeedItem3 owner;

	StateUpdateTask(FeedItem3 item, ItemState newState) {
		owner = item;
		state = newState;
	}

	@Override
	public final void run() {
		owner.state = state;
		owner.notifyObservers();
	}
}
