/*
 * Observer for ad callbacks on a detail screen: when an ad arrives it hands an AdReloadRunnable to
 * the UI thread, which inserts the ad page into the DetailActivity. Every other AdCallbackEvent is
 * ignored.
 */
package flipboard.activities;

import flipboard.model.PhotoSet;
import flipboard.service.AdCallbackEvent;
import flipboard.service.AdManager;
import flipboard.service.FlipboardManager;
import flipboard.util.Logger;
import flipboard.util.Observer;

final class AdReceivedListener implements Observer {

    final DetailActivity activity;

    AdReceivedListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(Object observed, Object opaque, Object arg) {
        // The opaque argument must be an AdCallbackEvent; any other type throws
        // ClassCastException.
        switch ((AdCallbackEvent) opaque) {
            case AD_RECEIVED:
                PhotoSet photoSet = (PhotoSet) arg;
                Logger log = AdManager.log;
                (new Object[1])[0] = photoSet.selectedIndex;
                FlipboardManager.instance.postToUiThread(new AdReloadRunnable(this));
                break;
            default:
                break;
        }
    }
}
