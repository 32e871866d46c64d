package flipboard.activities;

final class AudioUpdateRunnable implements Runnable {
    final AudioPlayerActivity activity;

    AudioUpdateRunnable(AudioPlayerActivity activity2) {
        this.activity = activity2;
    }

    public final void run() {
        this.activity.resetPlayback();
    }
}
