/*
 * Orders views in reading order: the smaller top comes first, and on equal tops the smaller left.
 * A view at top 0, left 300 sorts before one at top 100, left 0.
 */
package flipboard.gui.toc;

import android.view.View;

import java.util.Comparator;

final class ViewPositionComparator implements Comparator {
    final TileDragController dragController;

    ViewPositionComparator(TileDragController dragController) {
        this.dragController = dragController;
    }

    @Override
    public final int compare(Object first, Object second) {
        View view = (View) first;
        View other = (View) second;
        int diff = view.getTop() - other.getTop();
        if (diff == 0) {
            diff = view.getLeft() - other.getLeft();
        }
        return diff;
    }
}
