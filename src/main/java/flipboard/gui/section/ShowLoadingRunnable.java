/*
 * Reprocesses the fragment's items with refresh set to true, as SectionEventListener asks for when
 * a new cover item arrives.
 */
package flipboard.gui.section;

final class ShowLoadingRunnable implements Runnable {
    final SectionEventListener listener;

    ShowLoadingRunnable(SectionEventListener sectionEventListener) {
        this.listener = sectionEventListener;
    }

    @Override
    public final void run() {
        this.listener.section.processNewItems(true);
    }
}
