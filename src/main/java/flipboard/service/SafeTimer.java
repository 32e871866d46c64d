/*
 * Shared daemon timer that tolerates scheduling failures. Both schedule overrides swallow
 * IllegalStateException and log each one until the tenth failure, which is rethrown. Cancelling
 * the timer is logged as an error and also throws when isFlipsterEnabled is set.
 */
package flipboard.service;

import java.util.Timer;
import java.util.TimerTask;

import flipboard.util.Logger;

final class SafeTimer extends Timer {
    int errorCount;
    final int maxErrors = 10;
    final FlipboardManager owner;

    SafeTimer(FlipboardManager owner, String name) {
        // true makes the timer thread a daemon, so it does not keep the process alive.
        super(name, true);
        this.owner = owner;
    }

    @Override
    public final void cancel() {
        // The timer is already cancelled by the time the exception below is thrown.
        super.cancel();
        FlipboardManager.serviceLog.warn("It is an error to cancel this shared timer, dudes: %T", Integer.valueOf(0));
        if (this.owner.isFlipsterEnabled) {
            throw new IllegalStateException("It is an error to cancel this shared timer, dudes");
        }
    }

    @Override
    public final void schedule(TimerTask task, long delay) {
        try {
            super.schedule(task, delay);
        } catch (IllegalStateException e) {
            handleException(e);
        }
    }

    @Override
    public final void schedule(TimerTask task, long delay, long period) {
        try {
            super.schedule(task, delay, period);
        } catch (IllegalStateException e) {
            handleException(e);
        }
    }

    private void handleException(IllegalStateException e) {
        // The count never resets: failures 1 to 9 are logged, and the tenth is rethrown.
        int i = this.errorCount + 1;
        this.errorCount = i;
        if (i >= 10) {
            throw e;
        }
        Logger.mainLogger.info("ignoring timer exception %d: %s", Integer.valueOf(this.errorCount), e);
    }
}
