/*
 * Writes one section's current state into its existing database row, matched by the section's
 * local id. The descriptor, current TOC item, position and metadata are serialized to JSON bytes,
 * and the item list is serialized only when saveItems is set. After the metadata is serialized its
 * cached flag is cleared in memory, and several other columns are always written as null. An
 * IOException from serialization is logged and the update is not run.
 */
package flipboard.service;

import android.content.ContentValues;

import flipboard.json.JsonSerializer;
import flipboard.util.Logger;

import java.io.IOException;

final class SectionSaveTask extends DatabaseTable
{
	final User service;
	final boolean saveItems;
	final Section section;
	final long startTime;

	SectionSaveTask(User user, boolean saveItems, Section section, long startTime)
	{
		this.service = user;
		this.saveItems = saveItems;
		this.section = section;
		this.startTime = startTime;
	}

	@Override
	public final void updateRecord()
	{
		try
		{
			byte[] items = null;
			if (this.saveItems)
				items = User.serializeSectionItems(this.section);
			ContentValues values = new ContentValues();
			values.put("descriptor", JsonSerializer.toBytes(this.section.getSectionData()));
			// tocItem is stored as SQL null when the section has no current item.
			values.put("tocItem", this.section.getCurrentItem() != null ? JsonSerializer.toBytes(this.section.getCurrentItem()) : null);
			// When saveItems is false the items column is left out of the UPDATE, so the row keeps
			// whatever items it already had.
			if (this.saveItems)
				values.put("items", items);
			values.put("pos", Integer.valueOf(this.section.getPosition()));
			values.put("metaData", JsonSerializer.toBytes(this.section.getMeta()));
			// The flag is cleared only after the metadata has been serialized, so the stored bytes
			// keep the value it had at save time.
			this.section.getMeta().dirty = false;
			values.put("sectionId", (byte[])null);
			values.put("title", (byte[])null);
			values.put("service", (byte[])null);
			values.put("image", (byte[])null);
			values.put("remoteId", (byte[])null);
			values.put("unreadRemoteId", (byte[])null);
			values.put("private", (byte[])null);
			values.put("unreadRemoteId", (byte[])null);
			if (updateRows(values, "id = ?", new String[] { String.valueOf(this.section.getLocalId()) }))
			{
				Logger logger = User.log;
				// The item count falls back to the string "no" when the section has no item list,
				// and elapsed time is measured from the startTime passed in by the caller.
				Object[] args = { Boolean.valueOf(this.saveItems), this.section.getTitle(), this.section.getItems() == null ? "no" : Integer.valueOf(this.section.getItems().size()), Long.valueOf(System.currentTimeMillis() - this.startTime) };
			}
		}
		catch (IOException e)
		{
			User.log.error("couldn't save section: %E", e);
		}
	}
}
