/*
 * Runs a wrapped task and releases the given wake lock in a finally block, so the lock is released
 * even when the task throws.
 */
package flipboard.activities;

import android.os.PowerManager;

final class WakeLockRunnable implements Runnable {

    final PowerManager.WakeLock wakeLock;
    final Runnable task;

    WakeLockRunnable(Runnable task, PowerManager.WakeLock wakeLock) {
        this.task = task;
        this.wakeLock = wakeLock;
    }

    @Override
    public void run() {
        try {
            this.task.run();
        } finally {
            this.wakeLock.release();
        }
    }
}
