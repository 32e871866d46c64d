/*
 * Build callbacks for first run that always run the base ActivityCallbacks behavior first, then
 * report to FirstRunActivity: cancel and build errors abort the table-of-contents build, and a
 * finished build marks categories submitted only when no account is required.
 */
package flipboard.activities;

import flipboard.util.ActivityCallbacks;

final class FirstRunTaskCallback extends ActivityCallbacks {
    final FirstRunActivity firstRunActivity;

    FirstRunTaskCallback(FirstRunActivity firstRunActivity, FlipboardActivity activity) {
        super(activity);
        this.firstRunActivity = firstRunActivity;
    }

    @Override
    public void cancel() {
        super.cancel();
        FirstRunActivity.resetCategoriesSubmitted(firstRunActivity);
    }

    @Override
    public void onBuildError() {
        super.onBuildError();
        FirstRunActivity.resetCategoriesSubmitted(firstRunActivity);
    }

    @Override
    public void onBuildDone() {
        super.onBuildDone();
        if (!firstRunActivity.accountRequired) {
            firstRunActivity.markCategoriesSubmitted();
        }
    }
}
