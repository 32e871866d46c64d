/*
 * Stores the loaded magazine list on the user and decrements the shared magazineFetchState
 * counter. MAGAZINES_CHANGED fires only when this result brings the counter to zero. An error also
 * decrements, and sends the event when it reaches zero.
 */
package flipboard.service;


import java.util.List;

final class MagazinesLoadCallback
	implements ResultCallback2
{
	final User service;

	MagazinesLoadCallback(User user)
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
		this.service.magazines = list;
		if (this.service.magazineFetchState.decrementAndGet() == 0)
			this.service.notifyObservers(SyncEvent.MAGAZINES_CHANGED, this.service.magazines);
	}
}
