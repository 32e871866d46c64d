/*
 * Runs after setSelectedPosition to position both lists. It scrolls the category list when its
 * selected row is outside the visible range, and when the offset is positive it selects the
 * content row that many rows from the end.
 */
package flipboard.activities;

final class SelectionRestoreRunnable implements Runnable {
    final ContentDrawerTabletAdapter adapter;
    final int offset;

    SelectionRestoreRunnable(ContentDrawerTabletAdapter adapter, int offset) {
        this.adapter = adapter;
        this.offset = offset;
    }

    @Override
    public final void run() {
        if(this.adapter.drawerActivity.categoryAdapter.selectedPosition < this.adapter.drawerActivity.categoryList.getFirstVisiblePosition() || this.adapter.drawerActivity.categoryAdapter.selectedPosition > this.adapter.drawerActivity.categoryList.getLastVisiblePosition()) {
            this.adapter.drawerActivity.categoryList.setSelection(this.adapter.drawerActivity.categoryAdapter.selectedPosition);
        }

        if(this.offset > 0) {
            // With 20 content rows and an offset of 3, row 17 is selected.
            this.adapter.drawerActivity.editableListView.setSelection(this.adapter.drawerActivity.editableListView.getCount() - this.offset);
        }

    }
}
