/*
 * Timer task that asks the manager for an immediate scheduled sync each time it runs.
 */
package flipboard.service;

import java.util.TimerTask;

final class ScheduledSyncTask extends TimerTask {
    private final FlipboardManager service;

    ScheduledSyncTask(FlipboardManager service) {
        this.service = service;
    }

    @Override
    public final void run() {
        this.service.scheduledSyncNow();
    }
}
