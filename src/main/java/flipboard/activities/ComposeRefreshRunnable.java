package flipboard.activities;

final class ComposeRefreshRunnable implements Runnable {
    final ComposeActivity activity;

    ComposeRefreshRunnable(ComposeActivity composeactivity) {
        activity = composeactivity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
