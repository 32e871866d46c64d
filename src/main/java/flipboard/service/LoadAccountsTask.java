/*
 * Reads every ACCOUNTS row for the user's uid and builds an Account from each cursor row. Each
 * account is stored in the accounts map under its service key, so a later row with the same key
 * replaces an earlier one.
 */
package flipboard.service;

final class LoadAccountsTask extends DatabaseTable
{
	final User service;

	LoadAccountsTask(User user)
	{
		this.service = user;
	}

	@Override
	public final void updateRecord()
	{
		rawQuery("SELECT * FROM ACCOUNTS where uid = ?", this.service.uid);
		while (this.cursor.moveToNext())
		{
			Account account = new Account(this);
			this.service.accounts.put(account.getServiceKey(), account);
		}
	}
}
