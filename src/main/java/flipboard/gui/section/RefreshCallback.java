/*
 * On success it schedules the section's next refresh and, when the host is a FeedActivity, posts a
 * RefreshRunnable to the UI thread.
 */
package flipboard.gui.section;

import flipboard.activities.FeedActivity;
import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;

final class RefreshCallback implements ResultCallback {
    final SectionFragment section;

    RefreshCallback(SectionFragment section) {
        this.section = section;
    }

    @Override
    public final void onSuccess(JsonObject response) {
        this.section.section.scheduleRefresh();
        // Other hosts only get the scheduled refresh.
        if (this.section.getActivity() instanceof FeedActivity) {
            this.section.sectionRestorer.postToUiThread(new RefreshRunnable(this));
        }
    }

    @Override
    public final void onError(String error) {
        // A failed refresh request is ignored.
    }
}
