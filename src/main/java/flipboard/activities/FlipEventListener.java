/*
 * Observer on the detail pager's flip events. When a flip will complete, it reports the page
 * change to DetailActivity at once. When the flip has finished, it posts page trimming to the UI
 * thread. Other events are ignored.
 */
package flipboard.activities;

import flipboard.gui.anim.PageDirection;
import flipboard.gui.anim.PagerEvent;
import flipboard.util.Observer;

final class FlipEventListener implements Observer {

    final DetailActivity activity;

    FlipEventListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(Object observed, Object opaque, Object arg) {
        PagerEvent event = (PagerEvent) opaque;
        PageDirection direction = (PageDirection) arg;
        if (event == PagerEvent.FLIP_WILL_COMPLETE) {
            activity.onPageChanged(direction);
        } else if (event == PagerEvent.FLIP_FINISHED) {
            activity.service.postToUiThread(new FlipCompleteRunnable(this, direction));
        }
    }
}
