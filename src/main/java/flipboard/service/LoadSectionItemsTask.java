/*
 * Restores a section's cached feed items from the items blob of its row, matched by uid and local
 * id. When no current item results, it asks for a new table of contents.
 */
package flipboard.service;

import flipboard.json.ApiReader;
import flipboard.util.Logger;

final class LoadSectionItemsTask extends DatabaseTable {
    final User owner;
    final Section section;
    final long startTime;

    LoadSectionItemsTask(User owner, Section section, long startTime) {
        this.owner = owner;
        this.section = section;
        this.startTime = startTime;
    }

    @Override
    public final void updateRecord() {
        // Any failure in the query, the parse or the refresh is logged and not rethrown, so the
        // database task continues.
        try {
            rawQuery("SELECT items FROM SECTIONS where uid = ? and id = ?", owner.uid, String.valueOf(section.getLocalId()));
            if (cursor.moveToFirst()) {
                byte[] bytes = getBlob("items");
                // A null blob means nothing was cached, and the section is left untouched.
                if (bytes != null) {
                    section.setItems(new ApiReader(bytes).readFeedItems());
                    if (section.getCurrentItem() == null) {
                        section.refreshToc();
                    }
                }
            }
        } catch (Exception e) {
            Logger.mainLogger.error("ignoring error: failed to parse items from section %s: %-E", section.getLabel(), e);
        }
    }
}
