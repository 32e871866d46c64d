/*
 * A UI-thread task posted when short-URL reservation fails. It shows an alert with the short-URL
 * error title and message and an OK button, tagged "error", on the fragment manager of the
 * callback's fragment.
 */
package flipboard.activities;

import android.support.v4.app.FragmentManager;

import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;

final class ReserveUrlFailedTask implements Runnable {
    final ShareUrlReserveCallback callback;

    ReserveUrlFailedTask(ShareUrlReserveCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        AlertDialogFragment errorDialog = new AlertDialogFragment();
        errorDialog.setTitle(StringIds.shortUrlErrorTitle);
        errorDialog.setMessage(StringIds.shortUrlErrorMessage);
        errorDialog.setNeutralText(StringIds.ok_button);
        FragmentManager fragmentManager = this.callback.fragment.getFragmentManager();
        // A detached fragment has no fragment manager; in that case no dialog is shown.
        if (fragmentManager != null) {
            errorDialog.show(fragmentManager, "error");
        }
    }
}
