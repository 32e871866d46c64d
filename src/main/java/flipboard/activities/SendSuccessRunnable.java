/*
 * Finishes a successful send on the UI thread. It saves the chosen account's id to preferences,
 * closes the "uploading" progress dialog, shows a confirmation and finishes the activity.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.app.StringIds;
import flipboard.service.FlipboardManager;

final class SendSuccessRunnable implements Runnable {

    final SendMessageCallback parent;

    SendSuccessRunnable(SendMessageCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Requires a non-null selectedAccount. commit() writes the preference synchronously before
        // the activity closes.
        FlipboardManager.instance.preferences.edit()
                .putString("pref_compose_account_id",
                        parent.composeFragment.selectedAccount.getDescriptor().id)
                        .commit();

        FlipboardActivity activity = (FlipboardActivity) parent.composeFragment.getActivity();
        if (activity != null) {
            // The dialog is dismissed only while the activity is resumed. The confirmation and
            // finish() still happen when it is paused.
            if (activity.resumed) {
                DialogFragment progressDialog = (DialogFragment) parent.composeFragment.getFragmentManager().findFragmentByTag("uploading");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            activity.getDialogHelper().showInfo(activity.getString(StringIds.messageSent));
            activity.finish();
        }
    }

}
