/*
 * Defers a call to the pager's onFlipReset until the runnable is executed.
 */
package flipboard.gui.anim;

final class StartFlipRunnable implements Runnable {
    final FlipView owner;

    StartFlipRunnable(FlipView param) {
        owner = param;
    }

    public final void run() {
        owner.onFlipReset();
    }
}
