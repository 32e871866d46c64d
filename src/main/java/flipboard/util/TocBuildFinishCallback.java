/*
 * Completion callback for the FeedUpdateTask started by buildTocFromPreselected. It ignores the
 * result and posts TocBuildFinishRunnable to the UI thread, which reads the activity from this
 * object.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.service.FlipboardManager;

final class TocBuildFinishCallback implements ResultCallback<Object> {
    final FlipboardManager app;
    final FlipboardActivity activity;

    TocBuildFinishCallback(FlipboardManager app, FlipboardActivity activity){
        this.app = app;
        this.activity = activity;
    }

    @Override
    public final void accept(Object result) {
        this.app.postToUiThread(new TocBuildFinishRunnable(this));
    }

}
