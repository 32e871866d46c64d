/*
 * Leaves the compose screen. If the launchedByFlipboard flag is set it finishes the activity;
 * otherwise it navigates to TOCActivity.
 */
package flipboard.activities;

final class ComposeNavigationRunnable implements Runnable {
    final ComposeActivity activity;

    ComposeNavigationRunnable(ComposeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.launchedByFlipboard) {
            activity.finish();
        } else {
            activity.navigateTo(TOCActivity.class);
        }
    }
}
