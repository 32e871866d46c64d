/*
 * Jumps the editable list to its first row; onItemClick posts it so it runs after the new
 * selection has loaded.
 */
package flipboard.activities;

final class ScrollTopRunnable implements Runnable {
    final ContentDrawerTabletAdapter adapter;

    ScrollTopRunnable(ContentDrawerTabletAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        this.adapter.drawerActivity.editableListView.setSelection(0);
    }
}
