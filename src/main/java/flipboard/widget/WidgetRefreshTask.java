/*
 * A timer task that, when run, drops one reference from each of the two bitmap entries held for a
 * widget update, skipping null entries.
 */
package flipboard.widget;

import flipboard.io.BitmapEntry;

import java.util.TimerTask;

/**
 * Releases the bitmap entries that were held for a widget update.
 */
final class WidgetRefreshTask extends TimerTask {
    final BitmapEntry firstFeed;
    final BitmapEntry secondFeed;
    final FlipboardWidget widget;

    WidgetRefreshTask(FlipboardWidget widget, BitmapEntry firstFeed, BitmapEntry secondFeed) {
        this.widget = widget;
        this.firstFeed = firstFeed;
        this.secondFeed = secondFeed;
    }

    @Override
    public final void run() {
        if (firstFeed != null) {
            firstFeed.unref();
        }
        if (secondFeed != null) {
            secondFeed.unref();
        }
    }
}
