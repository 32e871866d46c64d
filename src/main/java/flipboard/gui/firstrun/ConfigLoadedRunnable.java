/*
 * Refreshes the first-run view's info text on the UI thread after the config reloads.
 */
package flipboard.gui.firstrun;

final class ConfigLoadedRunnable implements Runnable {
    final ConfigListener listener;

    ConfigLoadedRunnable(ConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.page.updateInfoText();
    }
}
