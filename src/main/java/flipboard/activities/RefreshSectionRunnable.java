/*
 * Delayed task from SectionUpdateListener that refreshes the detail activity's section again to
 * fetch more items.
 */
package flipboard.activities;

final class RefreshSectionRunnable implements Runnable {

    final SectionUpdateListener listener;

    RefreshSectionRunnable(SectionUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.section.refresh();
    }
}
