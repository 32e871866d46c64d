package flipboard.activities;

final class ChooseAvatarRefreshRunnable implements Runnable {
    final ChooseAvatarActivity activity;

    ChooseAvatarRefreshRunnable(ChooseAvatarActivity chooseavataractivity) {
        activity = chooseavataractivity;
    }

    @Override
    public final void run() {
        activity.showProgressDialog();
    }
}
