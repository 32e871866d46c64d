/*
 * Switches a tile to its no-image display when run.
 */
package flipboard.gui.toc;

final class TileFallbackRunnable implements Runnable {
	
	final TocTileView tile;
	
	TileFallbackRunnable(TocTileView tile) {
		this.tile = tile;
	}

	@Override
	public final void run() {
		tile.updateDisplay();
	}
}
