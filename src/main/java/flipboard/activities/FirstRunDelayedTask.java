/*
 * Timer task that polls on each tick until the service has its config, then cancels itself and
 * posts the wrapped task to the main thread; it also stops polling once the callbacks report
 * cancelled.
 */
package flipboard.activities;

import java.util.TimerTask;

final class FirstRunDelayedTask extends TimerTask {
    final FirstRunActivity activity;
    final Runnable task;

    FirstRunDelayedTask(FirstRunActivity activity, Runnable task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        if (this.activity.service.hasConfig()) {
            cancel();
            this.activity.service.postToUiThread(this.task);
        } else if (this.activity.callbacks.cancelled) {
            cancel();
        }
    }
}
