/*
 * Runs the preselected TOC build once config exists, either through runAfterConfig or from
 * TocBuildPollTask.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.model.FirstLaunchConfig;

import java.io.IOException;

final class TocBuildRunnable implements Runnable {
    final FlipboardActivity activity;
    /**
     * The FirstLaunchConfig that is passed through to buildTocFromPreselected.
     */
    final FirstLaunchConfig categories;
    final ActivityCallbacks listener;

    TocBuildRunnable (FlipboardActivity activity, FirstLaunchConfig categories, ActivityCallbacks listener){
        this.activity = activity;
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            SignInHelper.buildTocFromPreselected(this.activity, this.categories, this.listener);
        } catch (IOException e) {
            AlertDialogFragment dlg = new AlertDialogFragment();
            dlg.setTitle(StringIds.buildTocErrorTitle);
            dlg.setMessage("Cannot build Flipboard");
            dlg.setPositiveText(StringIds.ok_button);
            dlg.show(this.activity.getSupportFragmentManager(), "governor");
        }
        catch (Exception e) {
            Logger.mainLogger.error(e.toString());
        }
    }
}
