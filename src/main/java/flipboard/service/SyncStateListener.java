package flipboard.service;

import flipboard.util.Observer;
import flipboard.io.NetworkManager;

final class SyncStateListener implements Observer<NetworkManager, Boolean, Boolean> {
    final OfflineSyncTask owner;
    SyncStateListener(OfflineSyncTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(NetworkManager stateManager, Boolean isUsable, Boolean isWifi) {
        // fail the sync if the network is down or wifi is required but not available
        if (!isUsable || (owner.startedOnWifi && !isWifi)) {
            owner.finishFailed();
        }
    }
}
