/*
 * Sets the state's title and marks the state changed, without touching its synced flag. With no
 * user state it returns false and the title is not stored.
 */
package flipboard.service;

final class SetTitleAction
	implements Condition
{
	final User service;
	final String title;

	SetTitleAction(User user, String title)
	{
		this.service = user;
		this.title = title;
	}

	@Override
	public final boolean isReady()
	{
		boolean result = true;
		if (this.service.userState == null)
			result = false;
		else
		{
			this.service.userState.state.metadata.title = this.title;
			this.service.userState.dirty = true;
		}
		return result;
	}
}
