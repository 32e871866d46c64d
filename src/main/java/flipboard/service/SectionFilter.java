/*
 * Sorts each section it receives into the active list when the user's extraSections contains it,
 * and into the inactive list otherwise. Both lists belong to the caller and are only appended to.
 */
package flipboard.service;

import flipboard.util.ResultCallback;

import java.util.List;

final class SectionFilter
	implements ResultCallback
{
	final User service;
	final List active;
	final List inactive;

	SectionFilter(User user, List active, List inactive)
	{
		this.service = user;
		this.active = active;
		this.inactive = inactive;
	}

	@Override
	public final void accept(Object value)
	{
		Section section = (Section)value;
		if (this.service.extraSections.contains(section))
			this.active.add(section);
		else
			this.inactive.add(section);
	}
}
