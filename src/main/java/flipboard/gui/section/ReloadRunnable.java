/*
 * Last step of the scroll check chain: back on the UI thread, it asks the fragment to try to
 * create and insert an ad page.
 */
package flipboard.gui.section;

final class ReloadRunnable implements Runnable {
    final ScrollFollowupRunnable followup;

    ReloadRunnable(ScrollFollowupRunnable followup) {
        this.followup = followup;
    }

    @Override
    public final void run() {
        this.followup.checker.fragment.tryCreateAndInsertAdPage();
    }
}
