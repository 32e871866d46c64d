/*
 * Moves between pages in one of two ways. With animation, the tablet detail view flips to
 * position. Without it, fromPage is hidden, toPage is shown and toPage is given focus at once.
 * Either way, the renderer's animating flag is set last.
 */
package flipboard.gui.anim;

import flipboard.gui.item.FlipmagDetailViewTablet;

final class FlipFocusRunnable implements Runnable {
    final DetailPagerView owner;
    final boolean animated;
    final FlipmagDetailViewTablet tablet;
    final int position;
    final FlippingContainer fromPage;
    final FlippingContainer toPage;

    FlipFocusRunnable(DetailPagerView owner, boolean animated, FlipmagDetailViewTablet tablet, int position, FlippingContainer fromPage, FlippingContainer toPage)  {
        this.owner = owner;
        this.animated = animated;
        this.tablet = tablet;
        this.position = position;
        this.fromPage = fromPage;
        this.toPage = toPage;
    }

    public final void run() {
        if (animated) {
            // On this path fromPage and toPage are not touched here; the tablet view handles the
            // change.
            tablet.setDisplayedPage(position);
        } else {
            fromPage.setVisible(false);
            toPage.setVisible(true);
            toPage.requestFocus();
        }
        this.owner.renderer.setAnimating(true);
    }
}
