/*
 * Posted to the UI thread when audio becomes inactive, where it refreshes the fragment's scrubber.
 */
package flipboard.gui.section;

final class AudioIdleRunnable implements Runnable {
    final AudioStateListener listener;

    AudioIdleRunnable(AudioStateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.fragment.refreshScrubber();
    }
}
