/*
 * Asks DetailActivity to insert a page after the current one and then one before it, in that
 * order.
 */
package flipboard.activities;

import flipboard.gui.anim.PageDirection;

final class FlipNextPrevRunnable implements Runnable {

    final DetailActivity activity;

    FlipNextPrevRunnable(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.insertPage(PageDirection.NEXT);
        activity.insertPage(PageDirection.PREVIOUS);
    }
}
