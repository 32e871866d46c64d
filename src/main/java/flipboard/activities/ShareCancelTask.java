/*
 * Posted to the UI thread by ShareResultCallback.cancel; it closes the host activity through
 * finishActivity.
 */
package flipboard.activities;

final class ShareCancelTask implements Runnable {
    final ShareResultCallback callback;

    ShareCancelTask(ShareResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.fragment.finishActivity();
    }
}
