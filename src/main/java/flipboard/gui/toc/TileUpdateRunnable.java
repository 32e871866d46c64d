/*
 * Tells the tile's container that the tile is ready.
 */
package flipboard.gui.toc;

final class TileUpdateRunnable implements Runnable {
	
	final TocTileView tile;
	
	TileUpdateRunnable(TocTileView tile) {
	    this.tile = tile;
    }

@Override
	public final void run() {
		tile.page.onNextTileReady(tile);
	}
}
