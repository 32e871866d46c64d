/*
 * Deletes the database row whose id is the section's local id; the in-memory section list is not
 * touched here.
 */
package flipboard.service;

final class RemoveSectionRowTask extends DatabaseTable
{
	final User service;
	final Section section;

	RemoveSectionRowTask(User user, Section section)
	{
		this.service = user;
		this.section = section;
	}

	@Override
	public final void updateRecord()
	{
		deleteRow("id = ?", new String[] { String.valueOf(this.section.getLocalId()) });
	}
}
