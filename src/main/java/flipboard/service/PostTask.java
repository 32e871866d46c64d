package flipboard.service;

import flipboard.util.DelayedTask;

final class PostTask extends DelayedTask {
    final Account2 account;

    PostTask(Account2 account) {
        this.account = account;
    }

    @Override
    public final void execute() {
        FlipboardManager.instance.mainHandler.post(new SessionRefreshRunnable(this));
    }
}
