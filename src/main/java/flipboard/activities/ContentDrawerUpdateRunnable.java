package flipboard.activities;

import java.util.List;

final class ContentDrawerUpdateRunnable implements Runnable {
    final ContentDrawerTabletEventListener listener;
    final List items;

    ContentDrawerUpdateRunnable(ContentDrawerTabletEventListener listener, List items) {
        this.listener = listener;
        this.items = items;
    }

    // The list view reads the adapter's items on the UI thread, so they are replaced here.
    @Override
    public final void run() {
        this.listener.adapter.items.clear();
        if(this.items != null) {
            this.listener.adapter.items.addAll(this.items);
        }
        this.listener.adapter.notifyDataSetChanged();
        if(this.listener.adapter.items.size() > 0) {
            this.listener.adapter.selectItem(this.listener.adapter.selectedPosition);
        }

    }
}
