package flipboard.service;

final class SessionRefreshRunnable implements Runnable {
	final PostTask owner;

	SessionRefreshRunnable(PostTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		User user = FlipboardManager.instance.getCurrentUser();
		// saving the account writes its changed metadata and clears its sync flag
		if (user != null) {
			user.addAccount(owner.account);
		}
	}
}
