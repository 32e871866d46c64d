/*
 * Applies the given JSON state to the user state and returns true. With no user state it returns
 * false and nothing is applied.
 */
package flipboard.service;

import flipboard.json.JsonObject;

final class SetStateAction
	implements Condition
{
	final User service;
	final JsonObject state;

	SetStateAction(User user, JsonObject state)
	{
		this.service = user;
		this.state = state;
	}

	@Override
	public final boolean isReady()
	{
		boolean result;
		if (this.service.userState == null)
			result = false;
		else
		{
			this.service.userState.setSettings(this.state);
			result = true;
		}
		return result;
	}
}
