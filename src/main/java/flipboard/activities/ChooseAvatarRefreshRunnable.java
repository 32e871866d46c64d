/*
 * Work posted to show the choose-avatar activity's progress dialog when it runs.
 */
package flipboard.activities;

final class ChooseAvatarRefreshRunnable implements Runnable {
    final ChooseAvatarActivity activity;

    ChooseAvatarRefreshRunnable(ChooseAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showProgressDialog();
    }
}
