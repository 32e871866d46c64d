/*
 * Posted on NEW_TOC_ITEM; on the UI thread, rereads the section's current item through
 * refreshTile.
 */
package flipboard.gui.toc;

final class TileNewItemRunnable implements Runnable {
    final TileContainer tile;
    TileNewItemRunnable(final TileContainer tile) {
        this.tile = tile;
    }

    @Override
    public final void run() {
        tile.refreshTile();
    }
}
