/*
 * Inserts one page into DetailActivity in the direction given at construction, so the insert can
 * be posted to run later.
 */
package flipboard.activities;

import flipboard.gui.anim.PageDirection;

final class FlipRunnable implements Runnable {

    final DetailActivity activity;

    final PageDirection direction;

    FlipRunnable(DetailActivity activity, PageDirection direction) {
        this.activity = activity;
        this.direction = direction;
    }

    @Override
    public final void run() {
        activity.insertPage(direction);
    }
}
