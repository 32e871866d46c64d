/*
 * Handles a cancel of the create-magazine progress dialog by dismissing it and then calling cancel
 * on the callback it was constructed with, so the callback's cancel runs after the dialog closes.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.service.CancelableCallback;

final class CreateMagazineCancelCallback extends DialogListenerDelegate {

    final CreateMagazineFragment fragment;
    final CancelableCallback callback;

    CreateMagazineCancelCallback(CreateMagazineFragment fragment, CancelableCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogFragment dialog) {
        dialog.dismiss();
        this.callback.cancel();
    }
}
