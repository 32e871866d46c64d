/*
 * Callback for the debug menu's test search that discards every result and the completion signal,
 * and only logs an error as a warning through the shared activity log.
 */
package flipboard.activities;

import flipboard.model.FeedSection;
import flipboard.service.SearchCallback;

final class SearchTestCallback implements SearchCallback {
    final DebugMenuClickListener parent;

    SearchTestCallback(DebugMenuClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItem(FeedSection section) {
        // Results of the test search are not used.
    }

    @Override
    public void onComplete() {
        // Nothing to do when the test search finishes.
    }

    @Override
    public void onError(Throwable error) {
        FlipboardActivity.activityLog.warn("Unexpected exception: %E", error);
    }
}
