/*
 * Closes the "editing_magazine" progress dialog after the edit request is canceled, and skips this
 * when the activity is not resumed; it shows no message and leaves the activity open.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

final class EditMagazineCancelRunnable implements Runnable {

    final EditMagazineCallback parent;
    final FlipboardActivity activity;

    EditMagazineCancelRunnable(EditMagazineCallback callback, FlipboardActivity activity) {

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
    }
}
