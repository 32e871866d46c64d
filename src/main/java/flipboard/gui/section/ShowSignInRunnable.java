/*
 * Shows the maintenance dialog on the owning SectionFragment's activity. It must run on the UI
 * thread, which is why ModelUpdateListener posts it; the cast expects a FlipboardActivity.
 */
package flipboard.gui.section;

import flipboard.activities.FlipboardActivity;
import flipboard.service.DialogLauncher;

final class ShowSignInRunnable implements Runnable {
    final ModelUpdateListener listener;

    ShowSignInRunnable(ModelUpdateListener modelUpdateListener) {
        this.listener = modelUpdateListener;
    }

    @Override
    public final void run() {
        DialogLauncher.showMaintenanceDialog((FlipboardActivity) this.listener.owner.getActivity());
    }
}
