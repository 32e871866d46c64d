/*
 * Runnable that dismisses the given hint view when it runs.
 */
package flipboard.gui.hints;

final class PulseHideRunnable implements Runnable {
    final PulseHintView hintView;

    PulseHideRunnable(PulseHintView hintView) {
        this.hintView = hintView;
    }

    @Override
    public final void run() {
        hintView.dismiss();
    }
}
