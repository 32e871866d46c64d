/*
 * Re-enables the given container and all its children recursively, using offset 0 as for the
 * current page.
 */
package flipboard.gui.anim;

import flipboard.util.AndroidUtil;

final class AnimateViewRunnable implements Runnable {
    final DetailPagerView owner;
    final FlippingContainer view;

    AnimateViewRunnable(DetailPagerView owner, FlippingContainer view) {
        this.owner = owner;
        this.view = view;
    }

    public final void run() {
        AndroidUtil.setEnabledRecursivelyWithOffset(this.view, true, 0);
    }
}
