/*
 * Posted to the UI thread after a successful share; it finishes the fragment's host activity if
 * one is still attached.
 */
package flipboard.activities;

final class ShareFinishTask implements Runnable {
    final ShareResultCallback callback;

    ShareFinishTask(ShareResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.fragment.finishActivity();
    }
}
