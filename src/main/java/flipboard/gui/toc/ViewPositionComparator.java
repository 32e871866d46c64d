/*
 * Orders views in reading order: the smaller top comes first, and on equal tops the smaller left.
 * A view at top 0, left 300 sorts before one at top 100, left 0.
 */
package flipboard.gui.toc;

import android.view.View;

import java.util.Comparator;

final class ViewPositionComparator implements Comparator {
    final TileDragController dragController;

    ViewPositionComparator(TileDragController tilefragment) {
        dragController = tilefragment;
    }

    @Override
    public final int compare( Object obj, Object obj2) {
        View view = (View)obj;
        View view1 = (View)obj2;
        int l = view.getTop() - view1.getTop();
        if (l == 0) {
            l = view.getLeft() - view1.getLeft();
        }
        return l;
    }
}
