/*
 * Dialog listener that, once its dialog reaches onAttach, asks ShareHelper to delete the given
 * magazine and then finishes the activity if it is still resumed.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.DialogListenerDelegate;

final class DeleteMagazineListener extends DialogListenerDelegate {
    final FlipboardActivity activity;
    final String magazineId;

    DeleteMagazineListener(FlipboardActivity activity, String magazineId) {
        this.activity = activity;
        this.magazineId = magazineId;
    }

    @Override
    public final void onAttach(android.support.v4.app.DialogFragment dialog) {
        super.onAttach(dialog);
        ShareHelper.deleteMagazine(magazineId);
        if (activity.isResumed()) {
            activity.finish();
        }
    }
}
