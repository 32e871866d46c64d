/*
 * Observer that casts each event message to SyncEvent and forwards it to TOCActivity.onSyncEvent;
 * other message types throw ClassCastException.
 */
package flipboard.activities;

import flipboard.service.SyncEvent;
import flipboard.util.Observer;

final class TocCallback implements Observer {
    final TOCActivity activity;

    TocCallback(TOCActivity tOCActivity) {
        this.activity = tOCActivity;
    }

    @Override
    public final void onEvent(Object observed, Object message, Object args) {
        final SyncEvent event = (SyncEvent) message;
        TOCActivity.onSyncEvent(this.activity, event);
    }
}
