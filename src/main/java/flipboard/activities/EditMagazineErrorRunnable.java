/*
 * Reports a failed magazine edit. It dismisses the "editing_magazine" progress dialog when the
 * activity is resumed, then always shows the edit-failed message; the activity is not finished
 * here.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.app.StringIds;

final class EditMagazineErrorRunnable implements Runnable {

    final EditMagazineCallback parent;
    final FlipboardActivity activity;

    EditMagazineErrorRunnable(EditMagazineCallback callback, FlipboardActivity activity) {

        parent = callback;
        this.activity = activity;

    }

    public final void run() {
        if (this.activity.resumed) {
            DialogFragment progress = (DialogFragment) this.parent.fragment.getFragmentManager().findFragmentByTag("editing_magazine");
            if (progress != null) {
                progress.dismiss();
            }
        }
        this.activity.getDialogHelper().showError(this.parent.fragment.getResources().getString(StringIds.editMagazineFailedMessage));
    }

}
