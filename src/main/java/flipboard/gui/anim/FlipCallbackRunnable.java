/*
 * Run on the GL thread by FlipStepRunnable: hides the old page, shows the new one, then turns
 * renderer animation on so the swap is drawn.
 */
package flipboard.gui.anim;

final class FlipCallbackRunnable implements Runnable {
    final FlipStepRunnable parent;
    final FlippingContainer fromPage;
    final FlippingContainer toPage;

    FlipCallbackRunnable(FlipStepRunnable parent, FlippingContainer fromPage, FlippingContainer toPage)  {
        this.parent = parent;
        this.fromPage = fromPage;
        this.toPage = toPage;
    }

    public final void run() {
        fromPage.setVisible(false);
        toPage.setVisible(true);
        this.parent.owner.renderer.setAnimating(true);
    }
}
