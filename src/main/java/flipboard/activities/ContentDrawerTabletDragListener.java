/*
 * Links drag gestures in the tablet drawer's editable list to the content adapter and the user's
 * saved section order. Selecting or deselecting an item sets its read flag and redraws the list. A
 * completed move shifts the item in the adapter and then in the user's sections.
 */
package flipboard.activities;

import flipboard.gui.ItemMoveListener;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;

final class ContentDrawerTabletDragListener implements ItemMoveListener {
    final ContentDrawerTabletActivity activity;

    ContentDrawerTabletDragListener(ContentDrawerTabletActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelect(Object item) {
        ((FeedItem)item).setRead(true);
        activity.editableListView.invalidateViews();
    }

    @Override
    public final void onDeselect(Object item) {
        ((FeedItem)item).setRead(false);
        activity.editableListView.invalidateViews();
    }

    @Override
    public final void onMove(int from, int to) {
        // Moves onto the same spot or out of range are ignored. Moving from 2 to 5 among six items
        // removes item 2 and inserts it at index 5 of the five that remain, which puts it last.
        if(from != to && from < activity.contentAdapter.getCount() && to < activity.contentAdapter.getCount()) {
            FeedItem movedItem = activity.contentAdapter.getItemAt(from);
            activity.contentAdapter.removeItem(movedItem);
            activity.contentAdapter.insertItem(to, movedItem);
            FlipboardManager.instance.getCurrentUser().moveSection(from, to);
        }

    }
}
