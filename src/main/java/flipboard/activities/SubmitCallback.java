/*
 * Handles the server reply to a posted comment and moves each case to the UI thread. Success
 * reloads the commentary list and an error shows the post-failed dialog. A login request shows
 * login and also undoes the pending comment through RestoreTextRunnable.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.model.Comment;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceLoginHandler;

final class SubmitCallback extends ServiceLoginHandler {
    final SubmitTextRunnable parent;
    final Comment pendingItem;

    SubmitCallback(SubmitTextRunnable parent, Comment pendingItem) {
        this.parent = parent;
        this.pendingItem = pendingItem;
    }

    @Override
    public final void onSuccess(JsonObject object) {
        FlipboardManager.instance.postToUiThread(new ReloadRunnable(this));
    }

    @Override
    public final void onError(String reason) {
        this.parent.fragment.flipboardManager.postToUiThread(new ErrorDialogRunnable(this));
    }

    @Override
    public final void showLogin(FlipboardActivity activity, String actionName, String actionId) {
        // The activity argument is ignored. Login is shown for the fragment's current activity
        // instead.
        super.showLogin((FlipboardActivity) this.parent.fragment.getActivity(), actionName, actionId);
        this.parent.fragment.flipboardManager.postToUiThread(new RestoreTextRunnable(this));
    }
}
