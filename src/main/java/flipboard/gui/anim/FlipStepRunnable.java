/*
 * Flips the pager to index. Without animation, it also queues on the GL thread a swap that hides
 * the page being left and shows the new one.
 */
package flipboard.gui.anim;

final class FlipStepRunnable implements Runnable {
    final DetailPagerView owner;
    final int index;
    final boolean animated;

    FlipStepRunnable(DetailPagerView owner, int index, boolean animated) {
        this.owner = owner;
        this.index = index;
        this.animated = animated;
    }

    public final void run() {
        // Both views are read before the flip runs, so the swap gets the page that was current
        // when the step started.
        FlippingContainer currentView = owner.getCurrentFlippableView();
        FlippingContainer newView = owner.flippableViews.get(index);
        owner.flipToPageNow(index, animated);

        if (!animated) {
            owner.renderer.runOnGlThread(new FlipCallbackRunnable(this, currentView, newView));
        }
    }
}
