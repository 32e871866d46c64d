/*
 * Shows the post-failed error dialog for a comment submission. SubmitCallback.onError posts it to
 * the UI thread.
 */
package flipboard.activities;

import flipboard.app.StringIds;
import flipboard.io.NetworkManager;
import flipboard.service.DialogLauncher;

final class ErrorDialogRunnable implements Runnable {
    final SubmitCallback parent;

    ErrorDialogRunnable(SubmitCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        String body;
        String title;
        FlipboardActivity flipboardActivity = (FlipboardActivity) this.parent.parent.fragment.getActivity();
        // Nothing is shown when the fragment is not visible or has no activity.
        if (this.parent.parent.fragment.isVisible() && flipboardActivity != null) {
            // Without network the offline message is used as the body; the title is the same in
            // both cases.
            if (NetworkManager.instance.isNetworkAvailable()) {
                body = flipboardActivity.getString(StringIds.postFailedMessage);
            } else {
                body = flipboardActivity.getString(StringIds.postFailedOfflineMessage);
            }
            title = flipboardActivity.getString(StringIds.postFailedTitle);
            DialogLauncher.showErrorDialog(flipboardActivity, title, body, false);
        }
    }
}
