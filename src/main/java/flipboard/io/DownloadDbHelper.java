/*
 * SQLiteOpenHelper for the download cache database at schema version 2. New databases get the full
 * download table, and version 1 databases are upgraded by adding the width and height columns.
 */
package flipboard.io;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import flipboard.util.Logger;

final class DownloadDbHelper extends SQLiteOpenHelper {
    final DatabaseLoader loader;

    DownloadDbHelper(DatabaseLoader dbLoader, Context context, String name) {
        super(context, name, null, 2);
        this.loader = dbLoader;
    }

    @Override
	public final void onCreate(SQLiteDatabase db) {
        // url is the primary key, so the table holds at most one row per URL.
        db.execSQL("CREATE TABLE download(url TEXT, downloaded INTEGER, touched INTEGER, expires INTEGER, contentLength INTEGER, contentType TEXT, charset Text, location TEXT, width INTEGER, height INTEGER, PRIMARY KEY(url))");
    }

    @Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.mainLogger.debug("upgrade file cache database from %d to %d", oldVersion, newVersion);
        // Only version 1 needs changes; any other older version is left as it is.
        if (oldVersion == 1) {
            db.execSQL("ALTER TABLE download ADD COLUMN width INTEGER");
            db.execSQL("ALTER TABLE download ADD COLUMN height INTEGER");
        }
    }
}
