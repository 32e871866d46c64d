/*
 * Reports a failed image upload on the UI thread. It closes the "uploading" progress dialog and
 * shows an alert.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;

final class ImageUploadFailureRunnable implements Runnable {

    final UploadImageCallback parent;

    ImageUploadFailureRunnable(UploadImageCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // This checks that the fragment is attached and resumed before using the fragment manager.
        if (!parent.composeFragment.isAdded() || !parent.composeFragment.isResumed()) {
            return;
        }
        DialogFragment progressDialog = (DialogFragment) parent.composeFragment.getFragmentManager().findFragmentByTag("uploading");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        AlertDialogFragment unreachableDialog = new AlertDialogFragment();
        unreachableDialog.setTitle(StringIds.uploadImageFailedTitle);
        unreachableDialog.setMessage(StringIds.uploadImageFailedMessage);
        unreachableDialog.setPositiveText(StringIds.ok_button);
        unreachableDialog.show(parent.composeFragment.getFragmentManager(), "error");
    }

}
