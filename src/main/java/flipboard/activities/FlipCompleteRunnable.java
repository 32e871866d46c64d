/*
 * Posted to the UI thread when a flip finishes; trims the DetailActivity's pages in the direction
 * of that flip.
 */
package flipboard.activities;

import flipboard.gui.anim.PageDirection;

final class FlipCompleteRunnable implements Runnable {

    final FlipEventListener listener;

    final PageDirection direction;

    FlipCompleteRunnable(FlipEventListener listener, PageDirection direction) {
        this.listener = listener;
        this.direction = direction;
    }

    @Override
    public final void run() {
        listener.activity.trimPages(direction);
    }
}
