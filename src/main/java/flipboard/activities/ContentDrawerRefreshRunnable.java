/*
 * Runs the drawer's magazine reload on the UI thread for ContentDrawerRefreshCallback.
 */
package flipboard.activities;

final class ContentDrawerRefreshRunnable implements Runnable {

    final ContentDrawerRefreshCallback parent;

    ContentDrawerRefreshRunnable(ContentDrawerRefreshCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        ContentDrawerActivity.bindMagazines(parent.activity);
    }

}
