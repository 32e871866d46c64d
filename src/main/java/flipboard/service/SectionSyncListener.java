/*
 * Waits for a section's update during an offline sync to end, then stops observing it and hands it
 * to syncSection.
 */
package flipboard.service;

import flipboard.util.Observer;

final class SectionSyncListener implements Observer<Section, SectionUpdateEvent, Object> {
    final OfflineSyncTask owner;

    SectionSyncListener(OfflineSyncTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Section s, SectionUpdateEvent event, Object succeeded) {
        switch (event) {
        case IN_PROGRESS:
            // IN_PROGRESS with true means still running and is ignored. With false it falls
            // through and is treated as done, like every other event.
            if ((Boolean) succeeded) return;
        default:
            // stop listening
            s.removeObserver(this);
            owner.syncSection(s);
        }
    }
}
