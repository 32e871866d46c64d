/*
 * Loads the fragment's ad page for the given index, then tracks page impressions for that same
 * index.
 */
package flipboard.gui.section;

final class ScrollRunnable implements Runnable {
    final int index;
    final SectionFragment fragment;

    ScrollRunnable(SectionFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void run() {
        this.fragment.loadAdPage(this.index);
        this.fragment.trackPageImpressions(this.index);
    }
}
