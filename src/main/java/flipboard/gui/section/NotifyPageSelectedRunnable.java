/*
 * Reports a stored position to the fragment's ad manager as the selected page; the ad manager must
 * exist when this runs.
 */
package flipboard.gui.section;

final class NotifyPageSelectedRunnable implements Runnable {
    final SectionFragment fragment;
    final int position;

    NotifyPageSelectedRunnable(SectionFragment sectionFragment, int position) {
        this.fragment = sectionFragment;
        this.position = position;
    }

    @Override
    public final void run() {
        this.fragment.adManager.recordIndex(this.position);
    }
}
