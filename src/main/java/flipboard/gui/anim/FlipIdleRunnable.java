/*
 * Resets flips only while the pager is attached, not paused and not zoomed out; otherwise it
 * zeroes the pendingUpdates count instead.
 */
package flipboard.gui.anim;

final class FlipIdleRunnable implements Runnable {
    final DetailPagerView owner;

    FlipIdleRunnable(DetailPagerView owner) {
        this.owner = owner;
    }

    public final void run() {
        if (((DetailPagerView)this.owner).attached && !this.owner.paused && !((DetailPagerView)this.owner).zoomedOut) {
            this.owner.onFlipReset();
        } else {
            this.owner.pendingUpdates.set(0);
        }
    }
}
