package flipboard.util;

import flipboard.app.StringIds;

final class RepostFailedRunnable implements Runnable {
    final RepostCallback owner2;

    RepostFailedRunnable(RepostCallback repostCallback) {
        this.owner2 = repostCallback;
    }

    @Override
    public final void run() {
        owner2.owner.activity.getDialogHelper().showWithIcon(0, owner2.owner.activity.getResources().getString(StringIds.removeItemFailed));
    }
}
