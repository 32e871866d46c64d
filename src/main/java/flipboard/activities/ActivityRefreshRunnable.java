/*
 * Runnable that restarts the activity, but only if it is still resumed when the runnable executes.
 */
package flipboard.activities;

final class ActivityRefreshRunnable implements Runnable {
    final FlipboardActivity activity;

    ActivityRefreshRunnable(FlipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.resumed) {
            this.activity.restartActivity();
        }
    }
}
