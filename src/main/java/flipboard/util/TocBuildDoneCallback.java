/*
 * Completion callback for the FeedUpdateTask started by buildToc. It ignores the result value and
 * shows the maintenance dialog on the stored activity.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.service.DialogLauncher;

final class TocBuildDoneCallback implements ResultCallback<Object> {
    final FlipboardActivity activity;

    TocBuildDoneCallback (FlipboardActivity activity){
        this.activity = activity;
    }

    @Override
    public final void accept(Object result) {
        DialogLauncher.showMaintenanceDialog(this.activity);
    }
}
