package flipboard.service;

import android.content.ContentValues;

final class UidSyncUpdater extends DatabaseTable {
	final User owner;
	
	UidSyncUpdater(User paramUser) {
		owner = paramUser;
	}

	@Override public final void updateRecord() {
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("syncNeeded", owner.syncStartTime / 1000L);
		updateRows(localContentValues, "uid = ?", new String[] { owner.uid });
	}
}
