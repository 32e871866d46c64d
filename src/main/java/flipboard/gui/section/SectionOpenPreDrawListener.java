/*
 * Measures how long a section takes to open: on the pager's first pre-draw it reports the time
 * since startTime as "section_open" timing.
 */
package flipboard.gui.section;

import android.view.ViewTreeObserver;

import flipboard.io.UsageEvent;

final class SectionOpenPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final SectionFragment fragment;
    final long startTime;

    SectionOpenPreDrawListener(SectionFragment fragment, long startTime) {
        this.fragment = fragment;
        this.startTime = startTime;
    }

    @Override
    public final boolean onPreDraw() {
        UsageEvent.trackTiming("section_open", System.currentTimeMillis() - this.startTime);
        // Removing the listener makes the timing report only once.
        this.fragment.pagerView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
