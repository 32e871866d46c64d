/*
 * Counts down the pager's running animations and calls releaseFlip only when the count reaches
 * zero, so overlapping flips release once.
 */
package flipboard.gui.anim;

final class FinishFlipRunnable implements Runnable {
    final FlipView owner;

    FinishFlipRunnable(FlipView param) {
        owner = param;
    }

    public final void run() {
        if (owner.runningAnimations.decrementAndGet() == 0) {
            owner.releaseFlip();
        }
    }
}
