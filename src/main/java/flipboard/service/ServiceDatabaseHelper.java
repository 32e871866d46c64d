package flipboard.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class ServiceDatabaseHelper extends SQLiteOpenHelper {
    private static final int FLIPBOARD_DATABASE_VERSION = 7;
    private final FlipboardManager service;

    ServiceDatabaseHelper(FlipboardManager service, Context context, String name) {
        super(context, name, null, FLIPBOARD_DATABASE_VERSION);
        this.service = service;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE accounts(id INTEGER PRIMARY KEY, uid TEXT, service TEXT, " +
                "serviceId TEXT, name TEXT, screenName TEXT, email TEXT, image TEXT, profile " +
                "TEXT, metaData BLOB, descriptor BLOB)");
        db.execSQL("CREATE TABLE sections(id INTEGER PRIMARY KEY, uid TEXT, service TEXT, " +
                "sectionId TEXT, remoteId TEXT, title TEXT, image TEXT, private BOOL, " +
                "unreadRemoteId TEXT, items BLOB, tocItem BLOB, " +
                "pos INTEGER DEFAULT 0, metaData BLOB, descriptor BLOB)");
        db.execSQL("CREATE TABLE userstate(id INTEGER PRIMARY KEY, uid TEXT, state " +
                "BLOB, syncNeeded INTEGER DEFAULT 0, lastRefresh INTEGER DEFAULT 0)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion is the old database version. newVersion is the current version. Each version increment should have a case in the
        // switch and the fall through should keep applying all the intervening versions to catch a table up to the current version.
        switch (oldVersion) {
            case 4:
                db.execSQL("ALTER TABLE sections ADD COLUMN metaData BLOB");
                db.execSQL("ALTER TABLE accounts ADD COLUMN metaData BLOB");
            case 5:
                db.execSQL("ALTER TABLE sections ADD COLUMN descriptor BLOB");
            case 6:
                db.execSQL("ALTER TABLE accounts ADD COLUMN descriptor BLOB");
                break;
            default:
                break;
        }
    }
}
