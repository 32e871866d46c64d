/*
 * Moves each of the owner's sections to a new uid by updating its row matched on local id. It logs
 * the new uid for each row the update does not report as changed, and the loop continues past such
 * failures.
 */
package flipboard.service;

import android.content.ContentValues;

final class UpdateSectionsUidTask extends DatabaseTable {
    final User owner;
    final String uid;

    UpdateSectionsUidTask(User owner, String uid) {
        this.owner = owner;
        this.uid = uid;
    }

    @Override
    public final void updateRecord() {
        ContentValues temp = new ContentValues();
        temp.put("uid", uid);
        for (Section s: owner.sections) {
            if (!updateRows(temp, "id = ?", new String[]{String.valueOf(s.getLocalId())})) {
                User.log.error("failed to update section uid: %s", uid);
            }
        }
    }
}
