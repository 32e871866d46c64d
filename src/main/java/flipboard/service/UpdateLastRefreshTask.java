/*
 * Writes the user's last refresh time, converted from milliseconds to seconds, into the userstate
 * row for the uid. If no row matches, nothing is inserted.
 */
package flipboard.service;

import android.content.ContentValues;

final class UpdateLastRefreshTask extends DatabaseTable {
    final User owner;

    UpdateLastRefreshTask(User owner) {
        this.owner = owner;
    }

    @Override
    public final void updateRecord() {
        ContentValues temp = new ContentValues();
        temp.put("lastRefresh", owner.lastRefreshTime/1000);
        updateRows(temp, "uid = ?", new String[]{owner.uid});
    }
}
