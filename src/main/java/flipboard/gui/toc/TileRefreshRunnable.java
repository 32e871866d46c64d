/*
 * Posted on IN_PROGRESS; updates the busy indicator, then the current tile's content, so
 * currentTile must already be set.
 */
package flipboard.gui.toc;

final class TileRefreshRunnable implements Runnable {
    final TileContainer tile;
    TileRefreshRunnable(TileContainer tile) {
        this.tile = tile;
    }

    @Override
    public final void run() {
        tile.updateBusyVisibility();
        tile.currentTile.updateContent();
    }
}
