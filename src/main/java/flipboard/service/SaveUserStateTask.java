/*
 * Writes the user's serialized state and sync start time to the userstate row for the uid. When
 * the update reports no row changed, it inserts the row with its uid.
 */
package flipboard.service;

import android.content.ContentValues;

import flipboard.json.JsonSerializer;

import java.io.IOException;

final class SaveUserStateTask extends DatabaseTable {
    final User owner;

    SaveUserStateTask(User owner) {
        this.owner = owner;
    }

    @Override
    public final void updateRecord() {
        ContentValues temp = new ContentValues();
        try {
            temp.put("state", JsonSerializer.toBytes(owner.userState));
            // Stored in whole seconds: 1234567 ms becomes 1234, and LoadUserStateTask multiplies
            // it back by 1000.
            temp.put("syncNeeded", owner.syncStartTime/1000);
            if (!updateRows(temp, "uid = ?", new String[]{owner.uid})) {
                temp.put("uid", owner.uid);
                insertRow(temp);
            }
        } catch (IOException e) {
            User.log.error("failed to save user state: %E", e);
        }
    }
}
