/*
 * Runnable wrapper that calls refreshIfStale on the TOC activity when run.
 */
package flipboard.activities;

final class RefreshTocRunnable implements Runnable {
    final TOCActivity activity;

    RefreshTocRunnable(TOCActivity tOCActivity) {
        this.activity = tOCActivity;
    }

    @Override
    public final void run() {
        this.activity.refreshIfStale();
    }
}
