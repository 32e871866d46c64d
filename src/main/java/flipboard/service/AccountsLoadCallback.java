/*
 * Stores the loaded contributed magazines and decrements the shared magazineFetchState counter.
 * The MAGAZINES_CHANGED event carries the user's magazines list, not the contributed one. Example:
 * with the counter at 2, the first result leaves 1 and sends nothing, and this one leaves 0 and
 * sends the event. An error decrements too, and sends the event when it leaves 0.
 */
package flipboard.service;


import java.util.List;

final class AccountsLoadCallback
	implements ResultCallback2
{
	final User service;

	AccountsLoadCallback(User user)
	{
		this.service = user;
	}

	@Override
	public final void onError(String message)
	{
		if (this.service.magazineFetchState.decrementAndGet() == 0)
			this.service.notifyObservers(SyncEvent.MAGAZINES_CHANGED, this.service.magazines);
	}

	@Override
	public final void onResult(Object result)
	{
		List list = (List)result;
		this.service.contributedMagazines = list;
		if (this.service.magazineFetchState.decrementAndGet() == 0)
			this.service.notifyObservers(SyncEvent.MAGAZINES_CHANGED, this.service.magazines);
	}
}
