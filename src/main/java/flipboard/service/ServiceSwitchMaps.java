/*
 * Holds two lookup tables indexed by enum ordinal. SYNC_STARTED, SYNC_FAILED and SYNC_SUCCEEDED
 * map to 1, 2 and 3, and RELOGIN maps to 1, while every other constant stays 0. Each table is
 * sized from values().length so every ordinal has a slot. Each assignment catches
 * NoSuchFieldError, so a missing constant leaves its slot at 0 instead of failing class
 * initialization.
 */
package flipboard.service;

final class ServiceSwitchMaps
{
	static final int[] $SwitchMap$flipboard$service$SyncEvent = new int[SyncEvent.values().length];
	static final int[] $SwitchMap$flipboard$service$SectionUpdateEvent;

	static
	{
		try
		{
			$SwitchMap$flipboard$service$SyncEvent[SyncEvent.SYNC_STARTED.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$flipboard$service$SyncEvent[SyncEvent.SYNC_FAILED.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$flipboard$service$SyncEvent[SyncEvent.SYNC_SUCCEEDED.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}
		$SwitchMap$flipboard$service$SectionUpdateEvent = new int[SectionUpdateEvent.values().length];
		try
		{
			$SwitchMap$flipboard$service$SectionUpdateEvent[SectionUpdateEvent.RELOGIN.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
