/*
 * Ensures a userstate row exists for the owner's uid, inserting a row that holds only the uid when
 * the lookup finds none, so later updates by uid have a row to change.
 */
package flipboard.service;

import android.content.ContentValues;

final class CreateUserStateTask extends DatabaseTable {
    final User owner;

    CreateUserStateTask(User owner) {
        this.owner = owner;
    }

    @Override
    public final void updateRecord() {
        rawQuery("select uid from userstate where uid = ?", owner.uid);
        if (!cursor.moveToNext()) {
            ContentValues temp = new ContentValues();
            temp.put("uid", owner.uid);
            insertRow(temp);
        }
    }
}
