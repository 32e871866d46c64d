/*
 * Applies a successful magazine edit on the UI thread. It dismisses the "editing_magazine" dialog
 * when the activity is resumed and shows a saved message. It then stores the edited magazine as a
 * string extra in the fragment's launch intent, pushes it into the edited section and into the
 * current user, and finally finishes the activity.
 */
package flipboard.activities;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import flipboard.app.StringIds;

final class EditMagazineSuccessRunnable implements Runnable {

    final EditMagazineCallback parent;

    EditMagazineSuccessRunnable(EditMagazineCallback callback) {

        parent = callback;

    }

    public final void run() {
        FlipboardActivity activity = (FlipboardActivity) this.parent.fragment.getActivity();
        if (activity != null && activity.resumed) {
            DialogFragment progress = (DialogFragment) this.parent.fragment.getFragmentManager().findFragmentByTag("editing_magazine");
            if (progress != null) {
                progress.dismiss();
            }
        }
        // The model updates below run even when the fragment has lost its activity; only the
        // message and finish are skipped.
        if (activity != null) {
            activity.getDialogHelper().showInfo(activity.getResources().getString(StringIds.magazineSavedMessage));
        }
        Intent intent = new Intent();
        intent.putExtra("edit_magazine_object", this.parent.fragment.editingMagazine.toString());
        this.parent.fragment.setLaunchIntent(intent);
        this.parent.fragment.editingSection.updateMagazine(this.parent.fragment.editingMagazine);
        this.parent.fragment.flipboardManager.getCurrentUser().updateMagazine(this.parent.fragment.editingMagazine);
        if (activity != null) {
            activity.finish();
        }
    }

}
