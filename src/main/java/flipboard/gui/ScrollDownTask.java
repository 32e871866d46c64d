/*
 * While the list's scroll task is set, scrolls the list 30 pixels toward the top over 20 ms. Once
 * the list can't scroll up, it cancels the task.
 */
package flipboard.gui;

final class ScrollDownTask implements Runnable {
	final ScrollDownTimerTask task;

	ScrollDownTask(ScrollDownTimerTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (this.task.list.scrollTask != null) {
			if (this.task.list.canScrollUp()) {
				this.task.list.smoothScrollBy(-30, 20);
			} else {
				this.task.list.cancelScrollTask();
			}
		}
	}
}
