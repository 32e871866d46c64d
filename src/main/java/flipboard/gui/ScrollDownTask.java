package flipboard.gui;

final class ScrollDownTask implements Runnable {
	final ScrollDownTimerTask task;

	ScrollDownTask(ScrollDownTimerTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (this.task.list.scrollTarget != null) {
			EditableListView.scrollToPosition(this.task.list, this.task.list.getVisiblePosition() + this.task.list.scrollStep);
			if (this.task.list.isAtBottom()) {
				this.task.list.smoothScrollBy(-30, 20);
			} else {
				this.task.list.stopScroll();
			}
		}
	}
}
