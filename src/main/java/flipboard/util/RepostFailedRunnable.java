/*
 * UI-thread task that shows the removeItemFailed string through showWithIcon on the activity's
 * dialog helper, reaching the activity through the callback's owner.
 */
package flipboard.util;

import flipboard.app.StringIds;

final class RepostFailedRunnable implements Runnable {
    final RepostCallback callback;

    RepostFailedRunnable(RepostCallback repostCallback) {
        this.callback = repostCallback;
    }

    @Override
    public final void run() {
        callback.owner.activity.getDialogHelper().showWithIcon(0, callback.owner.activity.getResources().getString(StringIds.removeItemFailed));
    }
}
