/*
 * Handles the server's reply to a user-state upload. A successful upload adopts the sent state
 * with the server's revision and renumbers the sections. A reply that carries server state has
 * that state applied instead, and anything else is reported as a sync failure.
 */
package flipboard.service;

import flipboard.model.ApiResponse;

final class UserStateUploadCallback implements ResultCallback2 {
	final ApiResponse response;
	final long lastSyncTime;
	final boolean forceSync;
	final User owner;
	
	UserStateUploadCallback(User user, ApiResponse state,
			long syncTime, boolean force) {
		owner = user;
		response = state;
		lastSyncTime = syncTime;
		forceSync = force;
	}

	@Override public final void onResult(Object value) {
		ApiResponse result = (ApiResponse) value;
		if (result.success) {
			owner.userState = response;
			int i;
			owner.userState.state.count = result.revision;
			owner.registerSectionsListener();
			User.updateSyncState(owner, SyncEvent.SYNC_SUCCEEDED);
			i = owner.sections.size();
			// Walks the sections from last to first so each position equals its index; for
			// example, positions 0, 2 and 5 become 0, 1 and 2. Returning from this loop skips the
			// checks below.
			while (true) {
				i--;
				if (i < 0)
					return;
				Section section = owner.sections.get(i);
				if (section.getPosition() != i)
					section.setPosition(i);
			}
		}
		if (result.state != null) {
			User.applyUserState(owner, result);
			User.updateSyncState(owner, SyncEvent.SYNC_SUCCEEDED);
			return;
		}
		onError(String.valueOf(result.errorcode));
	}

	@Override public final void onError(String message) {
		User.updateSyncState(owner, SyncEvent.SYNC_FAILED);
	}
}
