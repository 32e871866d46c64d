/*
 * Observer for ad callbacks: an AD_RECEIVED event posts an AdRefreshRunnable to the UI thread
 * through the fragment's sectionRestorer. Every other event value is ignored.
 */
package flipboard.gui.section;

import flipboard.service.AdCallbackEvent;
import flipboard.util.Observer;

final class AdListener implements Observer {
    final SectionFragment fragment;

    AdListener(SectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(Object instance, Object event, Object arg) {
        switch ((AdCallbackEvent) event) {
            case AD_RECEIVED:
                this.fragment.sectionRestorer.postToUiThread(new AdRefreshRunnable(this));
                return;
            default:
                return;
        }
    }
}
