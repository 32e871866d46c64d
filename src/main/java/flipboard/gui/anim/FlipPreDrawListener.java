/*
 * On each pre-draw pass, queues a CheckFlipRunnable through the shared manager to run on the UI
 * thread; returning true lets the draw go ahead.
 */
package flipboard.gui.anim;

import android.view.ViewTreeObserver;

import flipboard.service.FlipboardManager;

final class FlipPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final DetailPagerView owner;

    FlipPreDrawListener(DetailPagerView param) {
        owner = param;

    }

    public final boolean onPreDraw() {
        FlipboardManager.instance.postToUiThread(new CheckFlipRunnable(this));
        return true;
    }
}
