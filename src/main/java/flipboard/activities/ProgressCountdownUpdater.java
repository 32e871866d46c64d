/*
 * Updates the owner's two time labels and progress bar from a total and a current time, both in
 * milliseconds.
 */
package flipboard.activities;

import flipboard.util.StringUtil;

final class ProgressCountdownUpdater implements Runnable {
    final AudioPlayerTimerTask holder;
    final long totalPosition;
    final long currentPosition;

    ProgressCountdownUpdater(AudioPlayerTimerTask holder, long totalPosition, long currentPosition) {
        this.holder = holder;
        this.totalPosition = totalPosition;
        this.currentPosition = currentPosition;
    }

    @Override
    public void run() {
        // The first label shows total minus current with a leading minus, clamped at zero; for a
        // total of 120000 and a current of 30000 it shows the formatted 90000.
        long timeRemaining = totalPosition - currentPosition;
        holder.activity.remainingTimeText.setText(StringUtil.format("-%s", TimeFormatter.formatDuration(timeRemaining <= 0 ? 0 : timeRemaining)));
        holder.activity.elapsedTimeText.setText(TimeFormatter.formatDuration(currentPosition));
        // Floating-point division: a zero total does not throw
        int progress = Double.valueOf((double) (int) (currentPosition / 1000) / (int) (totalPosition / 1000) * 100.0).intValue();
        holder.activity.seekBar.setProgress(progress);
    }
}
