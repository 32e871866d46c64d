/*
 * Runs on the UI thread after each shortening result. It dismisses the progress dialog and shows a
 * failure alert once the batch is finished with any failures.
 */
package flipboard.activities;

import flipboard.app.StringIds;
import flipboard.gui.ToastMessage;

final class FinishShortenRunnable implements Runnable {

    final UrlShortenCallback callback;

    FinishShortenRunnable(UrlShortenCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Depends on ShowShorteningDialogRunnable having set progressDialog before any result
        // arrives.
        if (callback.succeeded + callback.failed >= callback.total) {
            callback.composeFragment.progressDialog.dismiss();
        }
        // Example: total 3, succeeded 2, failed 1 gives 3 == 3 and failed > 0, so the alert is
        // shown. With 1 succeeded and 1 failed, no alert is shown yet.
        if (callback.succeeded + callback.failed == callback.total && callback.failed > 0) {
            FlipboardActivity activity = (FlipboardActivity) callback.composeFragment.getActivity();
            if (activity != null) {
                ToastMessage.showAlert(activity, activity.getString(StringIds.shortenUrlsFailed));
            }
        }
    }

}
