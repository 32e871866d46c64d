/*
 * Stops the renderer animating when the pager has no flippable views or its current view was
 * visible at the last draw. currentPage must index the list when it is not empty.
 */
package flipboard.gui.anim;

final class CheckFlipRunnable implements Runnable {
    final FlipPreDrawListener owner;

    CheckFlipRunnable(FlipPreDrawListener param) {
        owner = param;
    }

    public final void run() {
        if (this.owner.owner.flippableViews.isEmpty() || this.owner.owner.flippableViews.get(this.owner.owner.currentPage).lastDrawVisible) {
            this.owner.owner.renderer.setAnimating(false);
        }
    }
}
