/*
 * Handles cancellation of the shortening progress dialog.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.DialogListenerDelegate;

final class CancelShorteningListener extends DialogListenerDelegate {

    final ShowShorteningDialogRunnable parent;

    CancelShorteningListener(ShowShorteningDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onCancel(DialogFragment dialogFragment) {
        dialogFragment.dismiss();
        // Once cancelled, UrlShortenCallback ignores late results, so it posts no more text
        // replacements or completion checks.
        parent.callback.cancel();
    }

}
