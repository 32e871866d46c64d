/*
 * On the UI thread, tells the hosting FeedActivity that its magazine was edited; this is skipped
 * if the fragment no longer has an activity.
 */
package flipboard.gui.section;

import flipboard.activities.FeedActivity;

final class RefreshRunnable implements Runnable {
    final RefreshCallback callback;

    RefreshRunnable(RefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        FeedActivity activity = (FeedActivity) this.callback.section.getActivity();
        if (activity != null) {
            activity.onMagazineEdited();
        }
    }
}
