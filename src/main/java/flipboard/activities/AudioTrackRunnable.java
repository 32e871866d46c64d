/*
 * Holds a playback state captured at construction and, when run, hands it to the activity's
 * onPlayerStateChanged, so a state change can be posted as a deferred task.
 */
package flipboard.activities;

import flipboard.service.audio.AudioPlaybackState;

final class AudioTrackRunnable implements Runnable {
    final AudioPlayerActivity activity;
    final AudioPlaybackState state;

    AudioTrackRunnable(AudioPlayerActivity activity, AudioPlaybackState state) {
        this.activity = activity;
        this.state = state;
    }

    public final void run() {
        this.activity.onPlayerStateChanged(this.state);
    }
}
