package flipboard.service;

import flipboard.io.NetworkManager;
import flipboard.model.ApiResponse;

import java.util.TimerTask;

final class SyncTimerTask extends TimerTask {
	final User owner;
	
	SyncTimerTask(User paramUser) {
		owner = paramUser;
	}

	@Override public final void run() {
		if (!NetworkManager.instance.isNetworkAvailable())
			return;
		synchronized (owner.syncLock) {
			if (this == owner.syncTimer) {
				owner.flushUserState();
				ApiResponse localApiResponse = owner.pendingState;
				long l = owner.syncStartTime;
				owner.clearPendingSections();
				owner.syncStartTime = 0L;
				User.uploadUserState(owner, localApiResponse, l, true);
			}
		}
	}
}
