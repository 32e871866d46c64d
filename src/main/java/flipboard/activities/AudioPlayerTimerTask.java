package flipboard.activities;

import java.util.TimerTask;

final class AudioPlayerTimerTask extends TimerTask {
    final AudioPlayerActivity activity;

    AudioPlayerTimerTask(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isPlaying) {
            activity.stopProgressUpdates();
        } else {
            long currentPosition = activity.player.getCurrentPosition() / 1000 * 1000;
            long totalPosition = activity.player.getDuration() / 1000 * 1000;
            activity.service.postToUiThread(new ProgressUpdateRunnable(this, currentPosition, totalPosition));
        }
    }

}
