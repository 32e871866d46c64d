/*
 * Runnable that passes an observed item's current state to a phone attribution view's applyCounts
 * when it runs.
 */
package flipboard.gui.section;

import flipboard.model.ObservableItem;

final class ChannelUpdateRunnable implements Runnable {
    final AttributionPhone phone;
    final ObservableItem item;

    ChannelUpdateRunnable(AttributionPhone phone, ObservableItem item) {
        this.phone = phone;
        this.item = item;
    }

    @Override
    public final void run() {
        this.phone.applyCounts(this.item.state);
    }
}
