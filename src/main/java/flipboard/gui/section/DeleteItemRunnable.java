/*
 * Runnable that records an index with the fragment's ad manager and then tracks page impressions
 * at that same index.
 */
package flipboard.gui.section;

final class DeleteItemRunnable implements Runnable {
    final int index;
    final SectionFragment fragment;

    DeleteItemRunnable(SectionFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void run() {
        this.fragment.adManager.recordIndex(this.index);
        this.fragment.trackPageImpressions(this.index);
    }
}
