/*
 * Forwards a page position to the fragment's ad manager as the selected page, and does nothing
 * when the fragment has no ad manager.
 */
package flipboard.gui.section;

final class NotifyPageChangedRunnable implements Runnable {
    final SectionFragment fragment;
    final int position;

    NotifyPageChangedRunnable(SectionFragment sectionFragment, int position) {
        this.fragment = sectionFragment;
        this.position = position;
    }

    @Override
    public final void run() {
        if (this.fragment.adManager != null) {
            this.fragment.adManager.recordIndex(this.position);
        }
    }
}
