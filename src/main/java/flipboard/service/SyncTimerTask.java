/*
 * Uploads a user's pending state when the network is available, acting only if this task is still
 * the user's current syncTimer.
 */
package flipboard.service;

import flipboard.io.NetworkManager;
import flipboard.model.ApiResponse;

import java.util.TimerTask;

final class SyncTimerTask extends TimerTask {
	final User owner;
	
	SyncTimerTask(User user) {
		owner = user;
	}

	@Override public final void run() {
		if (!NetworkManager.instance.isNetworkAvailable())
			return;
		synchronized (owner.syncLock) {
			if (this == owner.syncTimer) {
				owner.flushUserState();
				ApiResponse pendingState = owner.pendingState;
				// Read before being cleared, so the upload uses the values from before the reset.
				long startTime = owner.syncStartTime;
				owner.clearPendingSections();
				owner.syncStartTime = 0L;
				User.uploadUserState(owner, pendingState, startTime, true);
			}
		}
	}
}
