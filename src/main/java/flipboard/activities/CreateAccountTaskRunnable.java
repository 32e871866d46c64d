/*
 * Asks the activity's Google auth callback to fetch a token whenever this runnable runs.
 */
package flipboard.activities;

final class CreateAccountTaskRunnable implements Runnable {
    final CreateAccountActivity activity;

    CreateAccountTaskRunnable(CreateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.googleAuthCallback.fetchToken();
    }
}
