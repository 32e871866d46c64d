/*
 * Timer task that retries a watched file's refresh and then empties the file's pending-task slot.
 */
package flipboard.service;

import java.util.TimerTask;

final class ExpiryTask extends TimerTask {
    final WatchedFile watchedFile;

    ExpiryTask(WatchedFile watchedFile) {
        this.watchedFile = watchedFile;
    }

    @Override
    public final void run() {
        watchedFile.refreshIfNeeded();
        // The slot is cleared under the file's lock because the synchronized scheduleExpiry only
        // schedules a new task while it is null.
        synchronized (watchedFile) {
            watchedFile.expiryTask = null;
        }
    }
}
