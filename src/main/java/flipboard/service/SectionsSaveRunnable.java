/*
 * When run, passes a SectionPositionsSaver built around this runnable to the user's service under
 * the "sections" name, so the held sections' positions get written to the database.
 */
package flipboard.service;

import java.util.List;

final class SectionsSaveRunnable
	implements Runnable
{
	final User service;
	final List sections;

	SectionsSaveRunnable(User user, List sections)
	{
		this.service = user;
		this.sections = sections;
	}

	@Override
	public final void run()
	{
		this.service.service.runDatabaseTask("sections", new SectionPositionsSaver(this));
	}
}
