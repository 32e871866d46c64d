/*
 * Reports whether userId is muted according to the user state; with no user state it returns
 * false, so an unknown state reads as not muted.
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
			result = this.service.userState.checkMuted(this.userId);
		return result;
	}
}
