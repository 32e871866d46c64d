package flipboard.service;

import flipboard.model.ApiResponse;

final class SyncResultCallback2 implements ResultCallback2 {
	final ApiResponse response;
	final long lastSyncTime;
	final boolean forceSync;
	final User owner;
	
	SyncResultCallback2(User paramUser, ApiResponse paramApiResponse,
			long paramLong, boolean paramBoolean) {
		owner = paramUser;
		response = paramApiResponse;
		lastSyncTime = paramLong;
		forceSync = paramBoolean;
	}

	@Override public final void onResult(Object paramObject) {
		ApiResponse localApiResponse = (ApiResponse) paramObject;
		if (localApiResponse.success) {
			owner.userState = response;
			int i;
			owner.userState.state.count = localApiResponse.revision;
			owner.registerSectionsListener();
			User.updateSyncState(owner, SyncEvent.SYNC_SUCCEEDED);
			i = owner.sections.size();
			while (true) {
				i--;
				if (i < 0)
					return;
				Section localSection = owner.sections.get(i);
				if (localSection.getPosition() != i)
					localSection.setPosition(i);
			}
		}
		if (localApiResponse.state != null) {
			User.applyUserState(owner, localApiResponse);
			User.updateSyncState(owner, SyncEvent.SYNC_SUCCEEDED);
			return;
		}
		onError(String.valueOf(localApiResponse.errorcode));
	}

	@Override public final void onError(String paramString) {
		User.updateSyncState(owner, SyncEvent.SYNC_FAILED);
	}
}
