/*
 * Exposes a row id and table name that identify a stored record.
 */
package flipboard.service;

public abstract interface Labeled {
	public abstract int getRowId();

	public abstract String getTableName();
}
