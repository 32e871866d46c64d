/*
 * Walks the flippable views from last to first and applies the animated flag recursively to each,
 * together with its offset from the current page.
 */
package flipboard.gui.anim;

import android.view.View;

import flipboard.util.AndroidUtil;

final class LayoutChildrenRunnable implements Runnable {
    final DetailPagerView owner;
    final boolean animated;

    LayoutChildrenRunnable(DetailPagerView owner, boolean animated) {
        this.owner = owner;
        this.animated = animated;
    }

    public final void run() {
        for(int i = this.owner.flippableViews.size() - 1; i >= 0; --i) {
            View child = this.owner.flippableViews.get(i);
            // With currentPage 2, view 0 gets offset -2 and view 3 gets offset 1.
            AndroidUtil.setEnabledRecursivelyWithOffset(child, animated, i - this.owner.currentPage);
        }
    }
}
