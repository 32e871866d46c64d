/*
 * Pairs a SectionFragment with an ItemDataCallback so that both travel together into a posted
 * task.
 */
package flipboard.gui.section;

import flipboard.gui.item.ItemDataCallback;

final class ItemUpdateRunnable implements Runnable {
    final SectionFragment fragment;
    final ItemDataCallback item;

    ItemUpdateRunnable(SectionFragment sectionFragment, ItemDataCallback itemDataCallback) {
        this.fragment = sectionFragment;
        this.item = itemDataCallback;
    }

    @Override
    public final void run() {
        ItemDataCallback item = this.item;
    }
}
