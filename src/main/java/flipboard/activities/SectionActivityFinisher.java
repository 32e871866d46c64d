/*
 * Called for each open SectionTabletActivity; it finishes every one except the activity that
 * started the sweep.
 */
package flipboard.activities;

import flipboard.util.ResultCallback;

final class SectionActivityFinisher implements ResultCallback {
    final SectionTabletRunnable outer;

    SectionActivityFinisher(SectionTabletRunnable runnable) {
        this.outer = runnable;
    }

    @Override // flipboard.util.ResultCallback
    public final void accept(Object value) {
        SectionTabletActivity activity = (SectionTabletActivity) value;
        if (activity != this.outer.activity) {
            activity.finish();
        }
    }
}
