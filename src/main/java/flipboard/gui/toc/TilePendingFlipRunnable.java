/*
 * Posted 350 ms after checkPendingFlip finds a pending flip; retries flipTiles, which checks
 * visibility again.
 */
package flipboard.gui.toc;

final class TilePendingFlipRunnable implements Runnable {
    final TileContainer tile;
    TilePendingFlipRunnable(TileContainer tile) {
        this.tile = tile;
    }

    @Override
    public final void run() {
        tile.flipTiles();
    }
}
