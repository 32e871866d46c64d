package flipboard.activities;

import flipboard.service.SyncEvent;
import flipboard.util.Observer;

final class TocCallback implements Observer {
    final TOCActivity activity;

    TocCallback(TOCActivity tOCActivity) {
        this.activity = tOCActivity;
    }

    @Override
    public final void onEvent(Object source, Object arg1, Object arg2) {
        final SyncEvent se = (SyncEvent) arg1;
        TOCActivity.onSyncEvent(this.activity, se);
    }
}
