/*
 * When the delay fires, it posts a SessionRefreshRunnable wrapping this task to the manager's
 * mainHandler; the stored account travels with the task.
 */
package flipboard.service;

import flipboard.util.DelayedTask;

final class PostTask extends DelayedTask {
    final Account account;

    PostTask(Account account) {
        this.account = account;
    }

    @Override
    public final void execute() {
        FlipboardManager.instance.mainHandler.post(new SessionRefreshRunnable(this));
    }
}
