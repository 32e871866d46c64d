package flipboard.activities;

import flipboard.gui.anim.PageDirection;

final class FlipNextPrevRunnable implements Runnable {

    final DetailActivity activity;

    FlipNextPrevRunnable(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.insertPagesInDirection(PageDirection.NEXT);
        activity.insertPagesInDirection(PageDirection.PREVIOUS);
    }
}
