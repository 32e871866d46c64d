/*
 * Posted to the UI thread after an offline sync succeeds. If the activity is resumed it shows an
 * alert with the success title and an OK button; otherwise nothing is shown.
 */
package flipboard.service;

import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;

final class SuccessDialogRunnable implements Runnable {
    final OfflineSyncTask owner;

    SuccessDialogRunnable(OfflineSyncTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.activity.isResumed()) {
            AlertDialogFragment alert = new AlertDialogFragment();
            alert.setTitle(StringIds.offlineSyncSuccessTitle);
            alert.setPositiveText(StringIds.ok_button);
            alert.show(owner.activity.getSupportFragmentManager(), "success");
        }
    }
}
