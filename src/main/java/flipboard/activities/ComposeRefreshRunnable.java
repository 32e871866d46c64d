/*
 * Finishes the compose activity when run, and does nothing else.
 */
package flipboard.activities;

final class ComposeRefreshRunnable implements Runnable {
    final ComposeActivity activity;

    ComposeRefreshRunnable(ComposeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
