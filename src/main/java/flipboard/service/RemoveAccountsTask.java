/*
 * For each given account, in list order, deletes its row by account id, removes it from the user's
 * accounts map by service key and sends ACCOUNT_REMOVED. Listeners get one event per account.
 */
package flipboard.service;


import java.util.List;

final class RemoveAccountsTask extends DatabaseTable
{
	final User service;
	final List accounts;

	RemoveAccountsTask(User user, List accounts)
	{
		this.service = user;
		this.accounts = accounts;
	}

	@Override
	public final void updateRecord()
	{
		for (Account account : (List<Account>)this.accounts)
		{
			deleteRow("id = ?", new String[] { String.valueOf(account.getAccountId()) });
			this.service.accounts.remove(account.getServiceKey());
			this.service.notifyObservers(SyncEvent.ACCOUNT_REMOVED, account);
		}
	}
}
