/*
 * Runs on the UI thread after the preselected build finishes and shows the maintenance dialog on
 * its parent callback's activity.
 */
package flipboard.util;

import flipboard.service.DialogLauncher;

final class TocBuildFinishRunnable implements Runnable {
    final TocBuildFinishCallback parent;

    TocBuildFinishRunnable(TocBuildFinishCallback callback){
        this.parent = callback;
    }


    @Override
    public final void run() {
        DialogLauncher.showMaintenanceDialog(this.parent.activity);
    }
}
