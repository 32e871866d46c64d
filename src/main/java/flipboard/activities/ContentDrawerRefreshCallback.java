/*
 * Handles a refresh request by reloading the drawer's magazines on the UI thread.
 */
package flipboard.activities;

import flipboard.service.Refreshable;

final class ContentDrawerRefreshCallback implements Refreshable {

    final ContentDrawerActivity activity;

    ContentDrawerRefreshCallback(ContentDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void refresh() {
        activity.service.postToUiThread(new ContentDrawerRefreshRunnable(this));
    }

}
