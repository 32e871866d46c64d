/*
 * Runnable wrapper that starts the first-run build on the activity when run, so that call can be
 * posted or scheduled.
 */
package flipboard.activities;

final class FirstRunUpdateRunnable implements Runnable {
    final FirstRunActivity activity;

    FirstRunUpdateRunnable(FirstRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startBuildingFlipboard();
    }
}
