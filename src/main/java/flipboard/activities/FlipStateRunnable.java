/*
 * Background follow-up to FlipIdleListener. On FLIPS_IDLE it tells the page provider which ad page
 * is shown, copies the provider's impression count into pagesSinceLastAd, then posts an ad page
 * insert back to the UI thread. On FLIP_WILL_COMPLETE it records the target page index.
 */
package flipboard.activities;

import flipboard.gui.anim.PagerEvent;
import flipboard.gui.item.FlipmagDetailViewTablet;
import flipboard.model.PhotoSet;
import flipboard.service.FlipboardManager;

final class FlipStateRunnable implements Runnable {

    final FlipIdleListener listener;

    final PagerEvent state;

    final FlipmagDetailViewTablet view;

    FlipStateRunnable(FlipIdleListener listener, PagerEvent state, FlipmagDetailViewTablet view) {
        this.listener = listener;
        this.state = state;
        this.view = view;
    }

    @Override
    public final void run() {
        if (state == PagerEvent.FLIPS_IDLE) {
            int adPageIndex = view.getDisplayedPage();
            PhotoSet loadRequest = listener.activity.adPages.get(adPageIndex);
            listener.activity.pageProvider.onAdPositionChanged(adPageIndex, loadRequest);
            listener.activity.pagesSinceLastAd = listener.activity.pageProvider.getImpressionCount();
            // The insert is posted rather than called, because this code runs on a background
            // thread.
            FlipboardManager.instance.postToUiThread(new ReloadAfterFlipRunnable(this));
        } else {
            // Only the two events FlipIdleListener passes reach here; the assert checks only when
            // assertions are enabled.
            assert state == PagerEvent.FLIP_WILL_COMPLETE;
            int targetFlipIndex = view.getPageIndex();
            listener.activity.pageProvider.recordIndex(targetFlipIndex);
        }
    }
}
