/*
 * Pairs a SectionFragment with a Bindable so that both travel together into a posted
 * task.
 */
package flipboard.gui.section;

import flipboard.gui.item.Bindable;

final class ItemUpdateRunnable implements Runnable {
    final SectionFragment fragment;
    final Bindable item;

    ItemUpdateRunnable(SectionFragment sectionFragment, Bindable bindable) {
        this.fragment = sectionFragment;
        this.item = bindable;
    }

    @Override
    public final void run() {
    }
}
