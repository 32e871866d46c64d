/*
 * Pauses the activity's video if a view exists and is playing; otherwise it does nothing.
 */
package flipboard.activities;

final class PauseVideoRunnable implements Runnable {
    final VideoActivity activity;

    PauseVideoRunnable(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public final void run() {
        if (activity.videoView != null && activity.videoView.isPlaying()) {
            activity.videoView.pause();
        }
    }
}
