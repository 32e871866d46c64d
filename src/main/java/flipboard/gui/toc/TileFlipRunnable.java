/*
 * Makes the incoming tile current, clears nextTile and updates the busy view, then has the TOCView
 * animate from outgoing to incoming. TileFlipDoneRunnable finishes by showing the incoming tile
 * and removing the outgoing one.
 */
package flipboard.gui.toc;

import flipboard.gui.anim.FlippingContainer;

final class TileFlipRunnable implements Runnable {
    final TileContainer tileContainer;
    final TocTileView incoming;
    final TocTileView outgoing;

    TileFlipRunnable(TileContainer tileContainer, TocTileView incoming, TocTileView outgoing) {
        this.tileContainer = tileContainer;
        this.incoming = incoming;
        this.outgoing = outgoing;
    }

    @Override
    public final void run() {
        tileContainer.currentTile = incoming;
        tileContainer.nextTile = null;
        tileContainer.updateBusyVisibility();

        TOCView container = tileContainer.getScrollContainer();
        if (container != null && tileContainer.getTocPage() != null) {
            // The TOCPage's parent is cast to FlippingContainer, so it must be one.
            FlippingContainer renderContainer = (FlippingContainer) tileContainer.getTocPage().getParent();
            container.updateTileWithFlip(incoming, outgoing, renderContainer, new TileFlipDoneRunnable(this));
        }
    }
}
