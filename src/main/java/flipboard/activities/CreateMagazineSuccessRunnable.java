/*
 * Runs on the UI thread after a magazine is created and dismisses the "creating_magazine" progress
 * dialog, but only if the fragment still has an activity and that activity is resumed; otherwise
 * it does nothing.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

final class CreateMagazineSuccessRunnable implements Runnable {

    final CreateMagazineCallback parent;

    CreateMagazineSuccessRunnable(CreateMagazineCallback callback) {

        parent = callback;

    }

    public final void run() {
        FlipboardActivity activity = (FlipboardActivity) this.parent.fragment.getActivity();
        if (activity != null && activity.resumed) {
            DialogFragment progress = (DialogFragment) this.parent.fragment.getFragmentManager().findFragmentByTag("creating_magazine");
            if (progress != null) {
                progress.dismiss();
            }
        }
    }
}
