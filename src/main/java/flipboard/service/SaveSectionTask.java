/*
 * Inserts a row for one section holding uid, position, serialized descriptor and metadata, and
 * optionally its items. It then stores the returned row id as the section's local id. A
 * serialization error returns before any write, leaving the local id unchanged.
 */
package flipboard.service;

import android.content.ContentValues;

import flipboard.json.JsonSerializer;
import flipboard.io.UsageEvent;

import java.io.IOException;

final class SaveSectionTask extends DatabaseTable {
    final User owner;
    final Section section;
    final boolean saveItems;
    final boolean logEvent;

    SaveSectionTask(User owner, Section section, boolean saveItems, boolean logEvent) {
        this.owner = owner;
        this.section = section;
        this.saveItems = saveItems;
        this.logEvent = logEvent;
    }

    @Override
    public final void updateRecord() {
        // Start time for the duration reported with the configure event.
        long lt = System.currentTimeMillis();
        ContentValues temp = new ContentValues();
        temp.put("uid", owner.uid);
        temp.put("pos", section.getPosition());
        try {
            temp.put("descriptor", JsonSerializer.toBytes(section.getDescriptor()));
            temp.put("metaData", JsonSerializer.toBytes(section.getMeta()));
        } catch (IOException e) {
            // the section can't be serialized, so it isn't saved
            return;
        }
        // save items if requested
        if (saveItems) temp.put("items", User.serializeSectionItems(section));
        section.setLocalId(insertRow(temp));
        // The event is logged only for a local id of zero or more, and only when logEvent was
        // requested.
        if (section.getLocalId() >= 0) {
            if (logEvent) UsageEvent.trackConfigure(null, "add", System.currentTimeMillis() - lt, null, section, null, null);
        }
    }
}
