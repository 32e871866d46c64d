/*
 * Timer task that calls the manager's markBackground each time it runs, on the timer's own thread.
 */
package flipboard.service;

import java.util.TimerTask;

final class PeriodicUpdateTask extends TimerTask {
    private final FlipboardManager service;

    PeriodicUpdateTask(FlipboardManager service) {
        this.service = service;
    }

    @Override
    public final void run() {
        this.service.markBackground();
    }
}
