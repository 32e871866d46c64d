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
        activity.grid.invalidateViews();
    }

    @Override
    public final void onDeselect(Object item) {
        ((FeedItem)item).setRead(false);
        activity.grid.invalidateViews();
    }

    @Override
    public final void onMove(int from, int to) {
        if(from != to && from < activity.gridAdapter.getCount() && to < activity.gridAdapter.getCount()) {
            FeedItem movedItem = activity.gridAdapter.getSectionItem(from);
            activity.gridAdapter.removeItem(movedItem);
            activity.gridAdapter.insertItem(to, movedItem);
            FlipboardManager.instance.getCurrentUser().moveSection(from, to);
        }

    }
}
