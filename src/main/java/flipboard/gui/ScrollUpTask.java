/*
 * While the list's scroll task is set, scrolls the list 30 pixels toward the bottom over 20 ms.
 * Once the list can't scroll down, it cancels the task.
 */
package flipboard.gui;

final class ScrollUpTask implements Runnable {
	final ScrollUpTimerTask task;

	ScrollUpTask(ScrollUpTimerTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (this.task.list.scrollTask != null) {
			if (this.task.list.canScrollDown()) {
				this.task.list.smoothScrollBy(30, 20);
			} else {
				this.task.list.cancelScrollTask();
			}
		}
	}
}
