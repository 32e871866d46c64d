/*
 * Runnable that finishes the share activity; ShareAccountListener posts it to the UI thread after
 * an account is created or logged in.
 */
package flipboard.activities;

class ShareActivityUpdater implements Runnable {
    final ShareActivity activity;

    ShareActivityUpdater(ShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
