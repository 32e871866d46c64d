/*
 * Adds the given domain to the user state's hidden list and reports whether it was added; with no
 * user state it returns false.
 */
package flipboard.service;

final class CheckMuteAction
	implements Condition
{
	final User service;
	final String userId;

	CheckMuteAction(User user, String userId)
	{
		this.service = user;
		this.userId = userId;
	}

	@Override
	public final boolean isReady()
	{
		boolean result = false;
		if (this.service.userState != null)
			result = this.service.userState.addId(this.userId);
		return result;
	}
}
