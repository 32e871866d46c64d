/*
 * Callback that TileDragController invokes on its container after a drop may have reordered tiles.
 */
package flipboard.gui.toc;

/**
 * Interface for something that wants to be notified when a tile has moved to a different position.
 */
public interface TileOrderListener {
    void onOrderChanged();
}
