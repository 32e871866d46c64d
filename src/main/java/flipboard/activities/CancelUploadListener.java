/*
 * Handles cancellation of the upload progress dialog, which has to stop two pending operations.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.service.CancelableCallback;

final class CancelUploadListener extends DialogListenerDelegate {

    final ComposeFragment composeFragment;
    final CancelableCallback firstCallback;
    final CancelableCallback secondCallback;

    CancelUploadListener(ComposeFragment composeFragment, CancelableCallback firstCallback,
                         CancelableCallback secondCallback) {
        this.composeFragment = composeFragment;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
    }

    @Override
    public final void onCancel(DialogFragment dialogFragment) {
        // Both callbacks are cancelled. Results that arrive later from either operation are then
        // dropped, and no success or error UI is posted.
        dialogFragment.dismiss();
        firstCallback.cancel();
        secondCallback.cancel();
    }

}
