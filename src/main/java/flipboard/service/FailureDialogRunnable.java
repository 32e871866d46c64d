/*
 * Posted to the UI thread when an offline sync fails; it shows an alert with the failure title,
 * the failure message and an OK button.
 */
package flipboard.service;

import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;

final class FailureDialogRunnable implements Runnable {
    final OfflineSyncTask owner;

    FailureDialogRunnable(OfflineSyncTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // When the activity is not resumed, no alert is shown and the failure passes silently.
        if (owner.activity.isResumed()) {
            AlertDialogFragment alert = new AlertDialogFragment();
            alert.setTitle(StringIds.offlineSyncFailedTitle);
            alert.setMessage(StringIds.offlineSyncFailedMessage);
            alert.setPositiveText(StringIds.ok_button);
            // The fragment tag is the same one the success alert uses.
            alert.show(owner.activity.getSupportFragmentManager(), "success");
        }
    }
}
