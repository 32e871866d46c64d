/*
 * Reports a failed magazine creation on the UI thread. The "creating_magazine" progress dialog is
 * dismissed only while the activity is resumed, but the error message is shown and the activity is
 * finished in every case.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.app.StringIds;

final class CreateMagazineErrorRunnable implements Runnable {

    final CreateMagazineCallback parent;
    final FlipboardActivity activity;

    CreateMagazineErrorRunnable(CreateMagazineCallback callback, FlipboardActivity activity) {

        parent = callback;
        this.activity = activity;

    }

    public final void run() {
        if (this.activity.resumed) {
            DialogFragment progress = (DialogFragment) this.parent.fragment.getFragmentManager().findFragmentByTag("creating_magazine");
            if (progress != null) {
                progress.dismiss();
            }
        }
        this.activity.getDialogHelper().showError(this.parent.fragment.getResources().getString(StringIds.createMagazineFailedMessage));
        this.activity.finish();
    }
}
