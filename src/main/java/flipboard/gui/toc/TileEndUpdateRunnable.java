/*
 * Posted on END_UPDATE; on the UI thread, updates only the tile's busy indicator visibility.
 */
package flipboard.gui.toc;

final class TileEndUpdateRunnable implements Runnable {
    final TileContainer tile;
    TileEndUpdateRunnable(final TileContainer tile) {
        this.tile = tile;
    }

    @Override
    public final void run() {
        tile.updateBusyVisibility();
    }
}
