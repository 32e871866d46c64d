/*
 * Handles the outcome of the edit-magazine request by posting UI work to the UI thread. onSuccess
 * always posts a success runnable, while error and cancel post their runnables only while the
 * fragment still has an activity, because those runnables use it. Cancel goes through
 * EditMagazineCancelRunnable, which only closes the progress dialog.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.CancelableCallback;
import flipboard.util.Logger;

final class EditMagazineCallback implements CancelableCallback {

    final CreateMagazineFragment fragment;


    EditMagazineCallback(CreateMagazineFragment fragment) {

        this.fragment = fragment;

    }

    public final void onSuccess(JsonObject result) {
        this.fragment.flipboardManager.postToUiThread(new EditMagazineSuccessRunnable(this));
    }

    public final void onError(String errorMessage) {
        FlipboardActivity activity = (FlipboardActivity) this.fragment.getActivity();
        if (activity != null) {
            this.fragment.flipboardManager.postToUiThread(new EditMagazineErrorRunnable(this, activity));
        }
    }

    public final void cancel() {
        FlipboardActivity activity = (FlipboardActivity) this.fragment.getActivity();
        if (activity != null) {
            this.fragment.flipboardManager.postToUiThread(new EditMagazineCancelRunnable(this, activity));
        }
    }

}
