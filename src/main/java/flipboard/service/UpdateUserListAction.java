/*
 * Stores the given list as the state's user list and marks the state changed and not synced. It
 * returns true even with no user state, in which case nothing is stored.
 */
package flipboard.service;

import java.util.List;

final class UpdateUserListAction
	implements Condition
{
	final User service;
	final List users;

	UpdateUserListAction(User user, List users)
	{
		this.service = user;
		this.users = users;
	}

	@Override
	public final boolean isReady()
	{
		if (this.service.userState != null)
		{
			this.service.userState.state.metadata.hiddenGroups = this.users;
			this.service.userState.dirty = true;
			this.service.userState.state.dirty = true;
		}
		return true;
	}
}
