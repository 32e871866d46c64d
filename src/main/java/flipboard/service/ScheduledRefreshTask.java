package flipboard.service;

/**
 * Asks the listener's section to fetch more items; SectionUpdateListener posts it 100 ms after a
 * fresh cover-stories update.
 */
final class ScheduledRefreshTask implements Runnable {
    final SectionUpdateListener listener;

    ScheduledRefreshTask(SectionUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.owner.fetchMore(false);
    }
}
