/*
 * Posted to the UI thread when audio becomes active, where it refreshes the fragment's scrubber in
 * the same way as the idle runnable.
 */
package flipboard.gui.section;

final class AudioUpdateRunnable implements Runnable {
    final AudioStateListener listener;

    AudioUpdateRunnable(AudioStateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.fragment.refreshScrubber();
    }
}
