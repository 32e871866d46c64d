package flipboard.activities;

import flipboard.service.audio.AudioPlaybackState;

final class AudioTrackRunnable implements Runnable {
    final AudioPlayerActivity activity;
    final AudioPlaybackState track;

    AudioTrackRunnable(AudioPlayerActivity activity2, AudioPlaybackState track2) {
        this.activity = activity2;
        this.track = track2;
    }

    public final void run() {
        this.activity.onPlayerStateChanged(this.track);
    }
}
