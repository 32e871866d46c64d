/*
 * Releases the given index in the fragment's ad manager, passing true. When the fragment has no ad
 * manager it does nothing.
 */
package flipboard.gui.section;

import flipboard.service.AdManager;

final class MarkItemReadRunnable implements Runnable {
    final int index;
    final SectionFragment fragment;

    MarkItemReadRunnable(SectionFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void run() {
        AdManager adManager = this.fragment.adManager;
        if (adManager != null) {
            adManager.release(this.index, true);
        }
    }
}
