/*
 * Listens for sync events and reloads the drawer when magazines change.
 */
package flipboard.activities;

import flipboard.service.SyncEvent;
import flipboard.util.Observer;

final class MagazinesChangedListener implements Observer {

    final ContentDrawerActivity activity;

    MagazinesChangedListener(ContentDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(Object source, Object type, Object flipboardAccountId) {
        // The event type is passed as the second argument. Every type other than MAGAZINES_CHANGED
        // is ignored.
        if (((SyncEvent) type) == SyncEvent.MAGAZINES_CHANGED) {
            activity.service.postToUiThread(new MagazinesChangedRunnable(this));
        }
    }

}
