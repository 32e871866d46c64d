/*
 * Removes the section at the given index from the user's in-memory list and detaches the user's
 * section listener from it. When notify is set it also records a "remove" configure usage event
 * with the section and the elapsed milliseconds. It always reports ready.
 */
package flipboard.service;

import flipboard.io.UsageEvent;

final class RemoveSectionAction
	implements Condition
{
	final User service;
	final int index;
	final Section section;
	final boolean notify;

	RemoveSectionAction(User user, int index, Section section, boolean notify)
	{
		this.service = user;
		this.index = index;
		this.section = section;
		this.notify = notify;
	}

	@Override
	public final boolean isReady()
	{
		long startTime = System.currentTimeMillis();
		// Removal goes by index, not by the section object, so index must still point at this
		// section when the action runs.
		this.service.sections.remove(this.index);
		this.section.removeObserver(this.service.sectionListener);
		if (this.notify)
			UsageEvent.trackConfigure(null, "remove", System.currentTimeMillis() - startTime, null, this.section, null, null);
		return true;
	}
}
