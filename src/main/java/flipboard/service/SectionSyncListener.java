package flipboard.service;

import flipboard.util.Observer;

final class SectionSyncListener implements Observer<Section, SectionUpdateEvent, Boolean> {
    final OfflineSyncTask owner;

    SectionSyncListener(OfflineSyncTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Section s, SectionUpdateEvent event, Boolean succeeded) {
        switch (event) {
        case IN_PROGRESS:
            if (succeeded) return;
        default:
            // stop listening
            s.removeObserver(this);
            owner.syncSection(s);
        }
    }
}
