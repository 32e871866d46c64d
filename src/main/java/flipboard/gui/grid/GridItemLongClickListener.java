/*
 * Sends a long click on a grid tile to the pager's onItemLongClick, which starts the grid's drag.
 */
package flipboard.gui.grid;

import android.view.View;

final class GridItemLongClickListener implements View.OnLongClickListener {
    final GridHolder adapter;

    GridItemLongClickListener(GridHolder adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        return adapter.pager.onItemLongClick(view);
    }
}
