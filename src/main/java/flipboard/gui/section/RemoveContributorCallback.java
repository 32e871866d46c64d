/*
 * Handles the server's answer to a contributor removal. On success the contributor leaves both
 * lists, the fragment's listener is told if still set, and a list refresh is posted to the UI
 * thread; on error an alert is shown.
 */
package flipboard.gui.section;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringIds;
import flipboard.gui.ToastMessage;
import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;
import flipboard.service.ResultCallback;

final class RemoveContributorCallback implements ResultCallback {
    final RemoveConfirmation parent;

    RemoveContributorCallback(RemoveConfirmation parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(JsonObject result) {
        this.parent.parent.adapter.fragment.section.contributors.remove(this.parent.contributor);
        // Both lists must drop the entry: the adapter copied the contributors into its own list
        // when built, so removing from the section alone would leave the row on screen.
        this.parent.parent.adapter.fragment.adapter.items.remove(this.parent.contributor);
        if (this.parent.parent.adapter.fragment.listener != null) {
            this.parent.parent.adapter.fragment.listener.onContributorsChanged();
        }
        FlipboardManager.instance.postToUiThread(new NotifyDataChangedRunnable(this));
    }

    @Override
    public final void onError(String message) {
        FlipboardActivity activity = (FlipboardActivity) this.parent.parent.adapter.fragment.getActivity();
        // The alert is skipped when the fragment has no activity or the activity is not resumed.
        if (activity != null && activity.isResumed()) {
            ToastMessage.showAlert(activity, activity.getString(StringIds.remove_contributor_failed));
        }
    }
}
