/*
 * Writes only the pos column for each section held by its SectionsSaveRunnable. Each update
 * targets the row whose id equals that section's local id, and all other columns are left as they
 * are.
 */
package flipboard.service;

import android.content.ContentValues;

import flipboard.util.Logger;

import java.util.List;

final class SectionPositionsSaver extends DatabaseTable
{
	final SectionsSaveRunnable task;

	SectionPositionsSaver(SectionsSaveRunnable task)
	{
		this.task = task;
	}

	@Override
	public final void updateRecord()
	{
		for (Section section : (List<Section>)this.task.sections)
		{
			ContentValues values = new ContentValues();
			values.put("pos", Integer.valueOf(section.getPosition()));
			// One UPDATE per section, in list order; a section whose local id has no row matches
			// nothing in the where clause.
			if (updateRows(values, "id = ?", new String[] { String.valueOf(section.getLocalId()) }))
			{
				Logger logger = User.log;
				Object[] args = { section.getTitle(), Integer.valueOf(section.getPosition()) };
			}
		}
	}
}
