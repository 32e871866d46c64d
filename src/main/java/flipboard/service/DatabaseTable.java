/*
 * Base for table helpers that wrap an SQLiteDatabase, a table name and one current cursor.
 * Subclasses fill the cursor with rawQuery and read columns by name through the typed getters.
 * They write with insertRow, updateRows or the delete helpers, and call closeCursor when done.
 */
package flipboard.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import flipboard.util.Logger;
import flipboard.util.StringUtil;

import java.util.HashMap;

public abstract class DatabaseTable {
	protected SQLiteDatabase database;
	protected String tableName;
	protected Cursor cursor;
	private HashMap<String, Integer> columnIndexCache;

	protected abstract void updateRecord();

	protected final int insertRow(ContentValues values) {
		long rowId = database.insert(tableName, null, values);
		// SQLiteDatabase.insert returns -1 on failure. That failure is logged, and -1 is still
		// returned to the caller.
		if (rowId < 0L)
			Logger.mainLogger.error("FAILED TO INSERT ROW: table=%s, values=%s", tableName, values);
		// Row ids above Integer.MAX_VALUE cannot fit the int result, so they raise an exception
		// instead of wrapping to a negative number.
		if (rowId > Integer.MAX_VALUE)
			throw new IllegalArgumentException(StringUtil.format("row id too larger for int: %d", rowId));
		return (int) rowId;
	}

	protected final void rawQuery(String sql, String...bindArgs) {
		cursor = database.rawQuery(sql, bindArgs);
	}

	/**
	 * Resolves each name once through getColumnIndexOrThrow, which throws for unknown columns, and
	 * reuses the cached index after that. Cached indices are kept across later rawQuery cursors.
	 */
	private int getColumnIndex(String name) {
		if (columnIndexCache == null)
			columnIndexCache = new HashMap<String, Integer>(10, 2.0F);
		Integer cached = columnIndexCache.get(name);
		int index;
		if (cached == null) {
			index = cursor.getColumnIndexOrThrow(name);
			columnIndexCache.put(name, index);
		} else {
			index = cached.intValue();
		}
		return index;
	}

	public final String getString(String colName) {
		return cursor.getString(getColumnIndex(colName));
	}

	public final byte[] getBlob(String colName) {
		return cursor.getBlob(getColumnIndex(colName));
	}

	public final boolean getBoolean(String colName) {
		// Only a stored 1 counts as true; 0, 2 or -1 all give false.
		return 1 == cursor.getInt(getColumnIndex(colName));
	}

	public final int getInt(String colName) {
		return cursor.getInt(getColumnIndex(colName));
	}

	protected final boolean updateRows(ContentValues values, String where, String[] whereArgs) {
		// True only when exactly one row changed; zero or several matches return false.
		return database.update(tableName, values, where, whereArgs) == 1;
	}

	protected final boolean deleteRow(String where, String[] whereArgs) {
        boolean deleted = database.delete(tableName, where, whereArgs) == 1;
        if (!deleted) {
            Logger.mainLogger.error("FAILED TO DELETE ROW: table=%s, where=%s", tableName, where);
        }
		return deleted;
	}

	protected final int deleteRows(String where, String[] whereArgs) {
		return database.delete(tableName, where, whereArgs);
	}

	final void closeCursor() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}
}
