/*
 * Updates the owner's two time labels and progress bar from a total and a current time, both in
 * milliseconds.
 */
package flipboard.activities;

import flipboard.util.StringUtil;

final class ProgressCountdownUpdater implements Runnable {
    final AudioPlayerTimerTask holder;
    final long runOffsetTimeLeft;
    final long timeLeft;

    ProgressCountdownUpdater(AudioPlayerTimerTask holder, long runOffsetTimeLeft, long timeLeft) {
        this.holder = holder;
        this.runOffsetTimeLeft = runOffsetTimeLeft;
        this.timeLeft = timeLeft;
    }

    @Override
    public void run() {
        // The first label shows total minus current with a leading minus, clamped at zero; for a
        // total of 120000 and a current of 30000 it shows the formatted 90000.
        long timeElapsed = runOffsetTimeLeft - timeLeft;
        holder.activity.remainingTimeText.setText(StringUtil.format("-%s", TimeFormatter.formatDuration(timeElapsed <= 0 ? 0 : timeElapsed)));
        holder.activity.elapsedTimeText.setText(TimeFormatter.formatDuration(timeLeft));
        // Floating-point division: a zero total does not throw
        int alpha = Double.valueOf((double) (int) (timeLeft / 1000) / (int) (runOffsetTimeLeft / 1000) * 100.0).intValue();
        holder.activity.seekBar.setProgress(alpha);
    }
}
