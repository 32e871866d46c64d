/*
 * Calls DetailActivity.updatePageLoader for the stored page index with false as the second
 * argument, where ScrollPageAnimatedRunnable passes true.
 */
package flipboard.activities;

final class ScrollPageInstantRunnable implements Runnable {

    final DetailActivity activity;

    final int index;

    ScrollPageInstantRunnable(DetailActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        activity.updatePageLoader(index, false);
    }
}
