/*
 * Renumbers the given sections consecutively in list order and appends each section whose stored
 * position differed to the caller's changed list. The user's sections are re-sorted only when
 * changed is non-empty; otherwise it returns false.
 */
package flipboard.service;

import java.util.List;

final class ReorderSectionsAction
	implements Condition
{
	final User service;
	final List sections;
	final List changed;

	ReorderSectionsAction(User user, List sections, List changed)
	{
		this.service = user;
		this.sections = sections;
		this.changed = changed;
	}

	@Override
	public final boolean isReady()
	{
		boolean result = true;
		// Cover stories take position 0, so the rest starts at 1 otherwise
		int position = ((Section)this.sections.get(0)).isCoverStories() ? 0 : 1;
		// The list must not be empty, because its first element picks the starting number.
		// Example: a first section that is not cover stories, with positions [1,5], ends as [1,2],
		// and only the second section is added to changed.
		for (Section section : (List<Section>)this.sections)
		{
			if (section.getPosition() != position)
			{
				section.setPosition(position);
				this.changed.add(section);
			}
			position++;
		}
		// changed belongs to the caller and may already hold entries, in which case sorting runs
		// even if this call changed nothing.
		if (this.changed.size() > 0)
			this.service.sortSections();
		else
			result = false;
		return result;
	}
}
