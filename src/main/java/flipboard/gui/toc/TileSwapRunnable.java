/*
 * Swaps a ready tile in without animation: it shows the tile, removes the old current tile, makes
 * the new one current, clears nextTile and updates the busy view.
 */
package flipboard.gui.toc;

import android.view.View;

final class TileSwapRunnable implements Runnable {
    final TileContainer tileContainer;
    final TocTileView tile;
    TileSwapRunnable(TileContainer tileContainer, TocTileView tile) {
        this.tileContainer = tileContainer;
        this.tile = tile;
    }

    @Override
    public final void run() {
        // If a newer next tile replaced this one before the post ran, nothing is done.
        if (tileContainer.nextTile == tile) {
            tileContainer.nextTile.setVisibility(View.VISIBLE);
            if (tileContainer.currentTile != null) {
                tileContainer.removeView(tileContainer.currentTile);
            }
            tileContainer.currentTile = tileContainer.nextTile;
            tileContainer.nextTile = null;
            tileContainer.updateBusyVisibility();
        }
    }
}
