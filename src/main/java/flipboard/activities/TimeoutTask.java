/*
 * Timer task that fires when loading takes too long. If the activity still holds a timeout task,
 * it ends loading with the failure flag set and turns FlipboardManager's isLoggingEnabled off.
 */
package flipboard.activities;

import flipboard.service.FlipboardManager;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
    final SwitchContentGuideActivity activity;

    TimeoutTask(SwitchContentGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.timeoutTask != null) {
            SwitchContentGuideActivity.postLoadFinished(this.activity, true);
            FlipboardManager.instance.isLoggingEnabled = false;
        }
    }
}
