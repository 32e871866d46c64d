/*
 * Scrolls the tablet drawer's editable list back to pixel offset (0, 0) whenever this runnable
 * runs.
 */
package flipboard.activities;

final class TabletScrollToTopRunnable implements Runnable {
    final ContentDrawerTabletActivity activity;

    TabletScrollToTopRunnable(ContentDrawerTabletActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.editableListView.scrollTo(0, 0);
    }
}
