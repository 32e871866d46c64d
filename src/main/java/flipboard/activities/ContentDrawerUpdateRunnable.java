package flipboard.activities;

final class ContentDrawerUpdateRunnable implements Runnable {
    final ContentDrawerTabletEventListener listener;

    ContentDrawerUpdateRunnable(ContentDrawerTabletEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.adapter.notifyDataSetChanged();
        if(this.listener.adapter.items.size() > 0) {
            this.listener.adapter.selectItem(this.listener.adapter.selectedPosition);
        }

    }
}
