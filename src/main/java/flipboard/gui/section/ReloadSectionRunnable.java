/*
 * Runnable that asks the fragment to try to discard its old pages.
 */
package flipboard.gui.section;

final class ReloadSectionRunnable implements Runnable {
    final SectionFragment fragment;

    ReloadSectionRunnable(SectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.tryNukeOldPages();
    }
}
