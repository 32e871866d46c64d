/*
 * Finds the view tagged "fake" under the pager and removes it from the flippable views; if no such
 * view exists, null is passed on.
 */
package flipboard.gui.anim;

import android.view.View;

final class FindFakeViewRunnable implements Runnable {
    final FlipStateListener listener;

    FindFakeViewRunnable(FlipStateListener param) {
        listener = param;
    }

    public final void run() {
        View fV = this.listener.owner.findViewWithTag("fake");
        this.listener.owner.removeFlippableView(fV);
    }
}
