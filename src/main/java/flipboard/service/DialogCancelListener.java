/*
 * Cancels the offline sync when its progress dialog is cancelled; this finishes the task at most
 * once and closes its downloads.
 */
package flipboard.service;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final OfflineSyncTask owner;

    DialogCancelListener(OfflineSyncTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface di) {
        owner.cancel();
    }
}
