/*
 * Runnable that asks a tablet attribution view to refresh itself.
 */
package flipboard.gui.section;

import flipboard.model.ObservableItem;

final class TabletRefreshRunnable implements Runnable {
    final AttributionTablet tablet;
    final ObservableItem item;

    TabletRefreshRunnable(AttributionTablet tablet, ObservableItem item) {
        this.tablet = tablet;
        this.item = item;
    }

    @Override
    public final void run() {
        this.tablet.refresh();
    }
}
