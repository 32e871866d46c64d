/*
 * Starts the table-of-contents build through SignInHelper, reading the first-launch config,
 * selected categories and callbacks from the activity when run, not at construction.
 */
package flipboard.activities;

import flipboard.util.SignInHelper;

final class FirstRunDialogRunnable implements Runnable {
    final FirstRunActivity activity;

    FirstRunDialogRunnable(FirstRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SignInHelper.buildToc(activity, activity.firstLaunchConfig, activity.selectedCategories, activity.callbacks);
    }
}
