package flipboard.gui.section;

import flipboard.model.CommentaryItem;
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
        AttributionTablet tablet = this.tablet;
        CommentaryItem state = this.item.state;
        tablet.refresh();
    }
}
