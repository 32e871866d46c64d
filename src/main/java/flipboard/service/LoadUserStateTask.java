/*
 * Restores the user's saved state row. It parses the state blob and reads the sync-needed and
 * last-refresh times, stored in seconds, into milliseconds. If a sync was pending, it restarts
 * one.
 */
package flipboard.service;

import flipboard.json.ApiReader;

import java.io.IOException;

final class LoadUserStateTask extends DatabaseTable {
    final User owner;

    LoadUserStateTask(User owner) {
        this.owner = owner;
    }

    @Override
    public final void updateRecord() {
        rawQuery("SELECT * FROM userstate where uid = ?", owner.uid);
        if (cursor.moveToNext()) {
            try {
                byte[] data = getBlob("state");
                if (data != null) owner.userState = new ApiReader(data).readUserState();
                // restore sync information
                owner.syncStartTime = (long)getInt("syncNeeded") * 1000;
                // A nonzero stored syncNeeded means an earlier change was never synced, so syncing
                // restarts; for example, 1700 stored becomes 1700000 ms.
                if (owner.syncStartTime > 0) owner.syncAfterStateChange(null);
                owner.lastRefreshTime = (long)getInt("lastRefresh") * 1000;
            } catch (IOException e) {
                // A read or parse failure of the blob skips the time fields, which keep their
                // prior values.
                User.log.error("failed to load user state: %E", e);
            }
        }
    }
}
