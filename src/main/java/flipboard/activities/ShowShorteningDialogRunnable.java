/*
 * Shows the "shortening URLs" progress dialog on the UI thread and wires its cancel action to the
 * shortening callback. The dialog is stored on the fragment so that FinishShortenRunnable can
 * dismiss it later.
 */
package flipboard.activities;

import flipboard.app.StringIds;
import flipboard.gui.dialog.PositionedDialogFragment;
import flipboard.service.CancelableCallback;

final class ShowShorteningDialogRunnable implements Runnable {

    final ComposeFragment composeFragment;
    final CancelableCallback callback;

    ShowShorteningDialogRunnable(ComposeFragment composeFragment, CancelableCallback callback) {
        this.composeFragment = composeFragment;
        this.callback = callback;
    }

    @Override
    public final void run() {
        composeFragment.progressDialog = new PositionedDialogFragment();
        composeFragment.progressDialog.setMessage(StringIds.shorteningUrls);
        // Cancelling the dialog goes through CancelShorteningListener, which stops the callback
        // from reporting any more results.
        composeFragment.progressDialog.setListener(new CancelShorteningListener(this));
        composeFragment.progressDialog.show(composeFragment.getFragmentManager(), "shortening");
    }

}
