/*
 * Timer task that runs the owner's execute only if it atomically clears the owner's pendingTask
 * from this task, so a task already replaced or claimed does nothing.
 */
package flipboard.util;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
    final DelayedTask owner;

    TimeoutTask(DelayedTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.pendingTask.compareAndSet(this, null)) {
            owner.execute();
        }
    }
}
