/*
 * Asks the user state to mute userId within the given user list and returns its answer. When there
 * is no user state yet it logs a warning and returns false, and nothing is muted.
 */
package flipboard.service;

import flipboard.util.Logger;

import java.util.List;

final class MuteUserAction
	implements Condition
{
	final User service;
	final List users;
	final String userId;

	MuteUserAction(User user, List users, String userId)
	{
		this.service = user;
		this.users = users;
		this.userId = userId;
	}

	@Override
	public final boolean isReady()
	{
		boolean result = false;
		if (this.service.userState != null)
			result = this.service.userState.addCallbacks(this.users, this.userId);
		else
			Logger.mainLogger.warn("Can't mute user, currentState is null", new Object[0]);
		return result;
	}
}
