/*
 * Contract for tiles that switch between normal, editing and dragging modes and can supply a
 * separate view to draw while being dragged.
 */
package flipboard.gui.toc;

import android.view.View;

/**
 * A tile that can change between different modes (normal, editing, dragging)
 */
public interface EditableTile {
    public boolean isEditable();
    public void setTileMode(TileMode mode, boolean animate);
    public View getDragView(boolean clickable);
}
