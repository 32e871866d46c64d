package flipboard.activities;

import flipboard.util.ResultCallback;

final class SectionActivityFinisher implements ResultCallback {
    final SectionTabletRunnable outer;

    SectionActivityFinisher(SectionTabletRunnable runnable) {
        this.outer = runnable;
    }

    @Override // flipboard.util.ResultCallback
    public final void accept(Object obj) {
        SectionTabletActivity activity = (SectionTabletActivity) obj;
        if (activity != this.outer.activity) {
            activity.finish();
        }
    }
}
