package flipboard.gui;

final class ScrollUpTask implements Runnable {
	final ScrollUpTimerTask task;

	ScrollUpTask(ScrollUpTimerTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (this.task.list.scrollTarget != null) {
			EditableListView.scrollToPosition(this.task.list, this.task.list.getLastVisiblePosition() + this.task.list.scrollStep);
			if (this.task.list.isAtTop()) {
				this.task.list.smoothScrollBy(30, 20);
			} else {
				this.task.list.stopScroll();
			}
		}
	}
}
