/*
 * Resets the ad manager at the given index with a second argument of 0, then tracks page
 * impressions for that index.
 */
package flipboard.gui.section;

import flipboard.service.AdManager;

final class ReadGroupRunnable implements Runnable {
    final int index;
    final SectionFragment fragment;

    ReadGroupRunnable(SectionFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void run() {
        AdManager adManager = this.fragment.adManager;
        int i = this.index;
        adManager.reset(i, 0);
        this.fragment.trackPageImpressions(i);
    }
}
