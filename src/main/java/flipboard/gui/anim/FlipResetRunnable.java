/*
 * Hides the given page and moves it back to Y 0, unless the pager is zoomed out, in which case the
 * page is left as it is.
 */
package flipboard.gui.anim;

final class FlipResetRunnable implements Runnable {
    final DetailPagerView owner;
    final FlippingContainer page;

    FlipResetRunnable(DetailPagerView owner, FlippingContainer page) {
        this.owner = owner;
        this.page = page;
    }

    public final void run() {
        if (!this.owner.zoomedOut) {
            page.setVisible(false);
            page.setY(0.0f);
        }
    }
}
