/*
 * A UI-thread task for a failed image upload. It dismisses the "uploading" dialog if one is
 * showing, then shows an upload error alert with an OK button, tagged "error".
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;

final class UploadErrorDialogTask implements Runnable {
    final ImageUploadCallback controller;

    UploadErrorDialogTask(ImageUploadCallback controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        FragmentManager fragmentManager = this.controller.fragment.getFragmentManager();
        // If the fragment is detached there is no manager, and neither the dismissal nor the alert
        // happens.
        if (fragmentManager != null) {
            // The progress dialog is looked up by its "uploading" tag and closed before the error
            // appears.
            DialogFragment uploading = (DialogFragment) fragmentManager.findFragmentByTag("uploading");
            if (uploading != null) {
                uploading.dismiss();
            }
            AlertDialogFragment errorDialog = new AlertDialogFragment();
            errorDialog.setTitle(StringIds.uploadErrorTitle);
            errorDialog.setMessage(StringIds.uploadErrorMessage);
            errorDialog.setNeutralText(StringIds.ok_button);
            errorDialog.show(fragmentManager, "error");
        }
    }
}
