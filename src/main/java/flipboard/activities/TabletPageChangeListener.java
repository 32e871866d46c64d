package flipboard.activities;

import flipboard.gui.anim.PagerEvent;

final class TabletPageChangeListener implements flipboard.util.Observer {
    final DetailActivity activity;

    TabletPageChangeListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(Object observable, Object arg1, Object arg2) {
        if (arg1 == PagerEvent.FLIP_WILL_COMPLETE) {
            activity.pageFlipCount++;
        }

    }

}
