/*
 * When run, calls refresh on the held section on whatever thread runs this runnable.
 */
package flipboard.service;

final class RefreshSectionRunnable
	implements Runnable
{
	final User service;
	final Section section;

	RefreshSectionRunnable(User user, Section section)
	{
		this.service = user;
		this.section = section;
	}

	@Override
	public final void run()
	{
		this.section.refresh();
	}
}
