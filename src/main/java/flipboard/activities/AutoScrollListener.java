/*
 * Scrolls the drawer while an item is dragged near its edges, and passes item removals on to the
 * activity.
 */
package flipboard.activities;

import android.widget.ScrollView;

import flipboard.gui.grid.ItemCallback;

final class AutoScrollListener implements ItemCallback {

    final ContentDrawerActivity activity;
    final int offset;

    AutoScrollListener(ContentDrawerActivity activity, int offset) {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public final void removeItemAt(int top) {
        int bottom = activity.contentContainer.getBottom();
        int containerTop = activity.contentContainer.getTop();
        // Example: container top 100 and offset 80 give a bound of 180. A drag at y 150 scrolls up
        // 15 px, and one at y 90 does nothing.
        int topBound = containerTop + offset;
        ScrollView scrollView = (ScrollView) activity.contentContainer;
        if (top < topBound && top > activity.contentContainer.getTop()) {
            scrollView.smoothScrollBy(0, -15);
        } else if (top > bottom - offset / 2) {
            scrollView.smoothScrollBy(0, 15);
        }
    }

    @Override
    public final void notifySelection(String sid) {
        activity.confirmRemoveAccount(sid);
    }

}
