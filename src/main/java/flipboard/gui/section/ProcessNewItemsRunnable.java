/*
 * Runs after an update ends. It processes new items with the event's refresh flag and adds more
 * pages without forceAll when the fragment still needs them. Only after that does it open any
 * pending detail view.
 */
package flipboard.gui.section;

final class ProcessNewItemsRunnable implements Runnable {
    final boolean refresh;
    final SectionEventListener listener;

    ProcessNewItemsRunnable(SectionEventListener sectionEventListener, boolean refresh) {
        this.listener = sectionEventListener;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        this.listener.section.processNewItems(this.refresh);
        if (this.listener.section.needMorePages()) {
            this.listener.section.addPages(false);
        }
        this.listener.section.openPendingDetail();
    }
}
