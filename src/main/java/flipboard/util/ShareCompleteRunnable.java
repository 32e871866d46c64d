/*
 * UI-thread task that shows the given message as info on the activity's dialog helper, then calls
 * scheduleShare on the shared item.
 */
package flipboard.util;

final class ShareCompleteRunnable implements Runnable {
    final ShareCallback owner;
    final String message;

    ShareCompleteRunnable(ShareCallback shareCallback, String message) {
        this.owner = shareCallback;
        this.message = message;
    }

    @Override
    public final void run() {
        this.owner.activity.getDialogHelper().showInfo(this.message);
        this.owner.item.scheduleShare();
    }
}
