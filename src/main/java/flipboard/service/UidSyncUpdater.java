/*
 * Writes the user's sync start time in seconds to the syncNeeded column of the row whose uid
 * matches, so 1500000 ms is stored as 1500.
 */
package flipboard.service;

import android.content.ContentValues;

final class UidSyncUpdater extends DatabaseTable {
	final User owner;
	
	UidSyncUpdater(User user) {
		owner = user;
	}

	@Override public final void updateRecord() {
		ContentValues values = new ContentValues();
		values.put("syncNeeded", owner.syncStartTime / 1000L);
		updateRows(values, "uid = ?", new String[] { owner.uid });
	}
}
