/*
 * Opens a SQLite database at schema version 1 that holds a single activity table, created on first
 * open. Each row has a text id, an integer expiry and a text payload.
 */
package flipboard.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class ActivityDatabaseHelper extends SQLiteOpenHelper {
    private final ActivityCache owner;

    ActivityDatabaseHelper(ActivityCache owner, Context context, String name) {
        super(context, name, null, 1);
        this.owner = owner;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The id is the primary key, so each id can appear in the table at most once.
        sqLiteDatabase.execSQL("CREATE TABLE activity(id TEXT, expires INTEGER, data TEXT, " +
                "PRIMARY KEY(id))");
    }

    /**
     * Left empty because the version passed to the superclass is 1, so there is no older schema to
     * migrate from.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int prevVersion, int newVersion) {
        // Nothing to migrate
    }


}
