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
        if(this.adapter.drawerActivity.sectionAdapter.selectedPosition < this.adapter.drawerActivity.sectionList.getFirstVisiblePosition() || this.adapter.drawerActivity.sectionAdapter.selectedPosition > this.adapter.drawerActivity.sectionList.getLastVisiblePosition()) {
            this.adapter.drawerActivity.sectionList.setSelection(this.adapter.drawerActivity.sectionAdapter.selectedPosition);
        }

        if(this.offset > 0) {
            this.adapter.drawerActivity.grid.setSelection(this.adapter.drawerActivity.grid.getCount() - this.offset);
        }

    }
}
