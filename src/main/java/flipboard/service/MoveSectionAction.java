/*
 * Moves one section within the user's in-memory section list, passes the whole reordered list to
 * removeSections with true, and always reports ready.
 */
package flipboard.service;

final class MoveSectionAction
	implements Condition
{
	final User service;
	final int fromIndex;
	final int toIndex;

	MoveSectionAction(User user, int fromIndex, int toIndex)
	{
		this.service = user;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
	}

	@Override
	public final boolean isReady()
	{
		// Removal comes first, so toIndex counts positions after the section is taken out: moving
		// from 0 to 2 in [A,B,C,D] gives [B,C,A,D].
		Section section = this.service.sections.remove(this.fromIndex);
		this.service.sections.add(this.toIndex, section);
		this.service.removeSections(this.service.sections, true);
		return true;
	}
}
