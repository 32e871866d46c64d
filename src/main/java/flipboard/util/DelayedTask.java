/*
 * Keeps at most one pending timer task per instance. Each schedule() call swaps a new TimeoutTask
 * into pendingTask, cancels the task it replaced, and queues the new one on the shared timer with
 * a 1000 ms delay, so every call restarts that one-second wait.
 */
package flipboard.util;

import flipboard.service.FlipboardManager;

import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

public abstract class DelayedTask {

	final AtomicReference<TimerTask> pendingTask = new AtomicReference<TimerTask>();

	public abstract void execute();

	public final synchronized void schedule() {
		TimeoutTask newTask = new TimeoutTask(this);
		TimerTask oldTask = pendingTask.get();
		if (pendingTask.compareAndSet(oldTask, newTask)) {
			if (oldTask != null && !oldTask.cancel()) {
				Logger.mainLogger.warn("Timer task ran even though we canceled...argh");
			}
			FlipboardManager.instance.sharedTimer.schedule(newTask, 1000);
		}
	}

}
