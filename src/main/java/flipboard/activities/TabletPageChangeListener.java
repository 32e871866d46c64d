/*
 * Pager observer that counts page flips for the detail activity. Each FLIP_WILL_COMPLETE message,
 * compared by identity, increments pageFlipCount; other messages are ignored.
 */
package flipboard.activities;

import flipboard.gui.anim.PagerEvent;

final class TabletPageChangeListener implements flipboard.util.Observer {
    final DetailActivity activity;

    TabletPageChangeListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(Object observed, Object message, Object args) {
        if (message == PagerEvent.FLIP_WILL_COMPLETE) {
            activity.pageFlipCount++;
        }

    }

}
