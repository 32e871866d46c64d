/*
 * Posted to the background by UpdateViewRunnable, it records the captured view index with the
 * fragment's ad manager.
 */
package flipboard.gui.section;

final class ResetRunnable implements Runnable {
    final int adIndex;
    final UpdateViewRunnable updater;

    ResetRunnable(UpdateViewRunnable updater, int adIndex) {
        this.updater = updater;
        this.adIndex = adIndex;
    }

    @Override
    public final void run() {
        this.updater.fragment.adManager.recordIndex(this.adIndex);
    }
}
