package flipboard.service;

final class SessionRefreshRunnable implements Runnable {
	final PostTask owner;

	SessionRefreshRunnable(PostTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		User user = FlipboardManager.instance.getCurrentUser();
		if (user != null) {
			user.refreshToken(owner.task);
			owner.task.tokenState.refreshing = false;
		} else {
			owner.fail();
		}
	}
}
