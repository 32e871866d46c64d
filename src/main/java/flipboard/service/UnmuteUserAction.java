/*
 * Asks the user state to unmute userId within the given user list and returns its answer. With no
 * user state it logs a warning and returns false, leaving mute settings unchanged.
 */
package flipboard.service;

import flipboard.util.Logger;

import java.util.List;

final class UnmuteUserAction
	implements Condition
{
	final User service;
	final List users;
	final String userId;

	UnmuteUserAction(User user, List users, String userId)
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
			result = this.service.userState.removeCallbacks(this.users, this.userId);
		else
			Logger.mainLogger.warn("Can't unmute user, currentState is null", new Object[0]);
		return result;
	}
}
