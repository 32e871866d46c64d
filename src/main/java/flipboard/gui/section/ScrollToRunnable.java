/*
 * Records page impressions for a stored position by calling the fragment's trackPageImpressions
 * when the task runs.
 */
package flipboard.gui.section;

final class ScrollToRunnable implements Runnable {
    final SectionFragment fragment;
    final int position;

    ScrollToRunnable(SectionFragment sectionFragment, int position) {
        this.fragment = sectionFragment;
        this.position = position;
    }

    @Override
    public final void run() {
        this.fragment.trackPageImpressions(this.position);
    }
}
