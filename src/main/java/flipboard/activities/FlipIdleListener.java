/*
 * Watches the pager for idle or about-to-complete flips. When the current page is a
 * FlipmagDetailViewTablet, it hands the event and that view to a FlipStateRunnable on a background
 * thread.
 */
package flipboard.activities;

import android.view.View;

import flipboard.gui.anim.PagerEvent;
import flipboard.gui.item.FlipmagDetailViewTablet;
import flipboard.util.Observer;

final class FlipIdleListener implements Observer {

    final DetailActivity activity;

    FlipIdleListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(Object observed, Object opaque, Object arg) {
        PagerEvent pagerEvent = (PagerEvent) opaque;
        if (pagerEvent == PagerEvent.FLIPS_IDLE || pagerEvent == PagerEvent.FLIP_WILL_COMPLETE) {
            // The view is read here, on the event's thread, so the background task gets the page
            // that was current when the event fired.
            View currentPage = activity.pagerView.getCurrentFlippableView().getChild();
            if (currentPage instanceof FlipmagDetailViewTablet) {
                FlipmagDetailViewTablet view = (FlipmagDetailViewTablet) currentPage;
                activity.service.postToBackground(new FlipStateRunnable(this, pagerEvent, view));
            }
        }
    }
}
