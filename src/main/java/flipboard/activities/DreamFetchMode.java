/*
 * Fetch-mode options for the dream settings, persisted by name and indexed by ordinal.
 */
package flipboard.activities;

public enum DreamFetchMode {
	WIFI_ONLY,
	ALWAYS,
	NEVER
}
