package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.io.NetworkManager;

/**
 * Reports a failed send on the UI thread, but only while the activity is attached and resumed. It
 * closes the "uploading" dialog and shows an alert. The alert's wording depends on whether a
 * reference URL was being shared and whether the network is available.
 */
final class SendFailureRunnable implements Runnable {

    final SendMessageCallback parent;

    SendFailureRunnable(SendMessageCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        FlipboardActivity activity = (FlipboardActivity) parent.composeFragment.getActivity();

        if (activity != null && activity.resumed) {
            DialogFragment progressDialog = (DialogFragment) parent.composeFragment.getFragmentManager().findFragmentByTag("uploading");
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            String errorMessage;
            // A non-null referenceUrl selects the share strings, and a null one the send strings.
            if (parent.composeFragment.referenceUrl != null) {
                // Example: sharing a reference URL while offline gives the offline share message
                // and the share-failed title. Sending with no reference URL while online gives the
                // plain send message and the send-failed title.
                errorMessage = activity.getString(NetworkManager.instance.isNetworkAvailable() ?
                        StringIds.shareFailedMessage : StringIds.shareFailedOfflineMessage);
            } else {
                errorMessage = activity.getString(NetworkManager.instance.isNetworkAvailable() ?
                        StringIds.sendFailedMessage : StringIds.sendFailedOfflineMessage);
            }

            AlertDialogFragment unreachableDialog = new AlertDialogFragment();
            unreachableDialog.setTitle(parent.composeFragment.referenceUrl != null ? StringIds.shareFailedTitle : StringIds.sendFailedTitle);
            unreachableDialog.setMessage(errorMessage);
            unreachableDialog.setPositiveText(StringIds.ok_button);
            // The dialog uses the same "error" tag as the other error dialogs here.
            unreachableDialog.show(parent.composeFragment.getFragmentManager(), "error");
        }
    }

}
