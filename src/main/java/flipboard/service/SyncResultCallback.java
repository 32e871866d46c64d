/*
 * Handles the server's reply to a state sync. On success it syncs again when the server state is
 * unmodified or older than the local version, and otherwise applies the returned state; either way
 * it then reports success. Failures report SYNC_FAILED.
 */
package flipboard.service;

import flipboard.model.ApiResponse;

final class SyncResultCallback implements ResultCallback2 {
    final User owner;

    SyncResultCallback(User owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object resultObject) {
        ApiResponse result = (ApiResponse) resultObject;
        if (result.success) {
            // An unmodified reply triggers another sync only when a local state exists.
            if (result.state.unmodified) {
                if (owner.userState != null) owner.syncAfterStateChange(null);
            } else if (result.getCount() < owner.getStateVersion()) {
                // the server returned an older state than ours, so sync again
                owner.syncAfterStateChange(null);
            } else {
                User.applyUserState(owner, result);
            }
            User.updateSyncState(owner, SyncEvent.SYNC_SUCCEEDED);
        } else {
            // Unsuccessful replies go through onError, so they report failure the same way errors
            // do.
            onError(result.errormessage);
        }
    }

    @Override
    public final void onError(String errorMessage) {
        User.updateSyncState(owner, SyncEvent.SYNC_FAILED);
    }
}
