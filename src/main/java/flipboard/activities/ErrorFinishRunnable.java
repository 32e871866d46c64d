/*
 * Runs on the UI thread after a subsection load error. It shows the load-failed message through
 * the activity's dialog helper, then finishes SubsectionActivity and completes its back-press
 * handling.
 */
package flipboard.activities;

import flipboard.app.StringIds;

final class ErrorFinishRunnable implements Runnable {
    final SubsectionLoadCallback parent;

    ErrorFinishRunnable(SubsectionLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.activity.getDialogHelper().showError(this.parent.activity.getString(StringIds.loadSubsectionsFailed));
        this.parent.activity.finish();
        this.parent.activity.onBackPressedComplete();
    }
}
