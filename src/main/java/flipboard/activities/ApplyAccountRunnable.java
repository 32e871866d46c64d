/*
 * Deferred task that, when run, passes the string fixed at construction to
 * UpdateAccountActivity.checkUsername for the given activity.
 */
package flipboard.activities;

final class ApplyAccountRunnable implements Runnable {
    final UpdateAccountActivity activity;
    final String message;

    ApplyAccountRunnable(UpdateAccountActivity updateAccountActivity, String message) {
        this.activity = updateAccountActivity;
        this.message = message;
    }

    @Override
    public final void run() {
        UpdateAccountActivity.checkUsername(activity, message);
    }
}
