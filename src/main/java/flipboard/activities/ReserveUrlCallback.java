/*
 * Receives the result of a URL reservation request and hands it to the UI thread. A success goes
 * to ReserveUrlSuccessRunnable. A failure is logged and shown as an error dialog, but only if the
 * activity is attached and resumed.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;

final class ReserveUrlCallback implements ResultCallback {

    final ComposeFragment composeFragment;
    final String longUrl;

    ReserveUrlCallback(ComposeFragment composeFragment, String longUrl) {
        this.composeFragment = composeFragment;
        this.longUrl = longUrl;
    }

    @Override
    public final void onSuccess(JsonObject jsonObject) {
        // The result is not handled on the calling thread. All fragment and view changes happen in
        // the posted runnable.
        composeFragment.flipboardManager.postToUiThread(new ReserveUrlSuccessRunnable(this, jsonObject));
    }

    @Override
    public final void onError(String error) {
        ComposeFragment.log.warn("reserve url failed: %s", error);

        FlipboardActivity activity = (FlipboardActivity) composeFragment.getActivity();
        // With no attached activity, or one that is not resumed, the failure is only logged. No
        // dialog is posted, and the link spinner stays as it is.
        if (activity != null && activity.resumed) {
            composeFragment.flipboardManager.postToUiThread(new ShowErrorDialogRunnable(this));
        }
    }

}
