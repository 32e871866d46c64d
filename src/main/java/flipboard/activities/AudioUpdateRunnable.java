/*
 * Wraps the activity's resetPlayback call in a Runnable so it can be posted or scheduled.
 */
package flipboard.activities;

final class AudioUpdateRunnable implements Runnable {
    final AudioPlayerActivity activity;

    AudioUpdateRunnable(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.resetPlayback();
    }
}
