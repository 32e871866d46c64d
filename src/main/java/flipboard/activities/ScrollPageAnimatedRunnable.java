/*
 * Calls DetailActivity.updatePageLoader for the stored index with true as the second argument;
 * ScrollPageInstantRunnable passes false.
 */
package flipboard.activities;

final class ScrollPageAnimatedRunnable implements Runnable {

    final DetailActivity activity;

    final int index;

    ScrollPageAnimatedRunnable(DetailActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        activity.updatePageLoader(index, true);
    }
}
