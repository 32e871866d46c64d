/*
 * Runnable that only triggers FirstRunActivity's static notification-launch hook; the stored
 * activity is never used by run.
 */
package flipboard.activities;

final class FirstLaunchRunnable implements Runnable {
    final FirstRunActivity activity;

    FirstLaunchRunnable(FirstRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FirstRunActivity.noop();
    }
}
