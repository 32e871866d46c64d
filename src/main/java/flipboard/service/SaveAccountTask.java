/*
 * Saves an account to its database row. If the user already holds an account under the same
 * service key, the new one takes over that row id and metadata. It is then written only when that
 * metadata is cached or the accounts differ. Otherwise a new row is inserted and its id stored.
 * After a write the account replaces the map entry, its cached flag is cleared, ACCOUNT_ADDED is
 * sent and handleAccountSaved runs. An IOException from serialization is only logged.
 */
package flipboard.service;

import android.content.ContentValues;

import flipboard.json.JsonSerializer;
import flipboard.util.Logger;

import java.io.IOException;

final class SaveAccountTask extends DatabaseTable
{
	final User service;
	final Account account;

	SaveAccountTask(User user, Account account)
	{
		this.service = user;
		this.account = account;
	}

	@Override
	public final void updateRecord()
	{
		ContentValues values = new ContentValues();
		// The existing entry is looked up before anything changes, keyed by service key.
		Account existing = this.service.accounts.get(this.account.getServiceKey());
		try
		{
			values.put("uid", this.service.uid);
			values.put("descriptor", JsonSerializer.toBytes(this.account.getDescriptor()));
			values.put("service", (byte[])null);
			values.put("serviceId", (byte[])null);
			values.put("name", (byte[])null);
			values.put("screenName", (byte[])null);
			values.put("email", (byte[])null);
			values.put("image", (byte[])null);
			values.put("profile", (byte[])null);
			// metaData is serialized from the incoming account before it takes the existing
			// metadata. The stored bytes therefore come from the new account, while memory holds
			// the existing one's.
			values.put("metaData", JsonSerializer.toBytes(this.account.getMetaData()));
			if (existing != null)
			{
				// After these calls the cached test reads the existing account's metadata flag; an
				// early return there skips the map update, the event and the callback.
				this.account.setAccountId(existing.getAccountId());
				this.account.setMetaData(existing.getMetaData());
				// An unchanged account needs no write
				if (!this.account.getMetaData().cached && existing.equals(this.account))
					return;
				// The row is updated in place under the existing id, and the map entry is replaced
				// by the incoming account.
				updateRows(values, "id = ?", new String[] { String.valueOf(existing.getAccountId()) });
				this.service.accounts.put(this.account.getServiceKey(), this.account);
			}
			else
			{
				this.account.setAccountId(insertRow(values));
				if (this.account.getAccountId() >= 0)
				{
					Logger logger = User.log;
					Object[] args = { this.account };
				}
				// The account enters the map whatever id insertRow returned.
				this.service.accounts.put(this.account.getServiceKey(), this.account);
			}
			// Clears the flag on the metadata object the account now holds, which for an existing
			// account is the one it took over.
			this.account.getMetaData().cached = false;
			this.service.notifyObservers(SyncEvent.ACCOUNT_ADDED, this.account);
			this.service.updateSectionsForAccount(this.account);
		}
		catch (IOException e)
		{
			Logger.mainLogger.error("couldn't load account: %-E", e);
		}
	}
}
