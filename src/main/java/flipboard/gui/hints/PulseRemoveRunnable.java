/*
 * Releases the hint view and animates it out, but only while it still has a parent; a detached
 * view is left untouched.
 */
package flipboard.gui.hints;

import android.view.ViewGroup;

final class PulseRemoveRunnable implements Runnable {
    final PulseHintView hintView;

    PulseRemoveRunnable(PulseHintView hintView) {
        this.hintView = hintView;
    }

    @Override
    public final void run() {
        ViewGroup parent = (ViewGroup) hintView.getParent();
        if (parent != null) {
            hintView.release();
            hintView.animateOut();
        }
    }
}
