/*
 * Watches the config file for FirstRunView: each load posts a ConfigLoadedRunnable to the UI
 * thread to refresh the info text, while maintenance and error notices are ignored.
 */
package flipboard.gui.firstrun;

import flipboard.service.FlipboardManager;
import flipboard.service.WatchListener;

final class ConfigListener implements WatchListener {
    final FirstRunView page;

    ConfigListener(FirstRunView page) {
        this.page = page;
    }

    @Override
    public final void onLoaded(String name, byte[] contents, boolean notFromCache) {
        FlipboardManager.instance.postToUiThread(new ConfigLoadedRunnable(this));
    }
    @Override
    public final void onMaintenance(String name) {}
    @Override
    public final void onError(String name) {}
}
