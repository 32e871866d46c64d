/*
 * Defers the pager's notifyIfIdle check until the runnable is executed.
 */
package flipboard.gui.anim;

final class ResetFlipRunnable implements Runnable {
    final FlipView owner;

    ResetFlipRunnable(FlipView param) {
        owner = param;
    }

    public final void run() {
        owner.notifyIfIdle();
    }
}
