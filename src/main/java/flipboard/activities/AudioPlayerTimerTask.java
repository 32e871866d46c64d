/*
 * Periodic timer job for the audio player. While the activity's player is playing, it rounds the
 * position and duration down to multiples of 1000 and posts them to the UI thread in a
 * ProgressCountdownUpdater. Once playback stops, it stops the activity's progress timer instead.
 */
package flipboard.activities;

import java.util.TimerTask;

final class AudioPlayerTimerTask extends TimerTask {
    final AudioPlayerActivity activity;

    AudioPlayerTimerTask(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.player.isPlaying()) {
            activity.stopProgressTimer();
        } else {
            // Integer division then multiplication drops the remainder, e.g. 61750 becomes 61000.
            long currentPosition = activity.player.getPosition() / 1000 * 1000;
            long totalPosition = activity.player.getDuration() / 1000 * 1000;
            activity.service.postToUiThread(new ProgressCountdownUpdater(this, totalPosition, currentPosition));
        }
    }

}
