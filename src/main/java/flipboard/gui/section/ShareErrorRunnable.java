/*
 * Runs on the UI thread after a share link request fails. It dismisses the pending dialog held by
 * the callback and shows a share error alert.
 */
package flipboard.gui.section;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;

final class ShareErrorRunnable implements Runnable {
    final ShareResultCallback resultCallback;

    ShareErrorRunnable(ShareResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public final void run() {
        this.resultCallback.callback.dismiss();
        FlipboardActivity activity = (FlipboardActivity) this.resultCallback.section.getActivity();
        // The alert is skipped when the fragment has no activity or the activity is not resumed,
        // but the dismiss above happens either way.
        if (activity != null && activity.isResumed()) {
            AlertDialogFragment d = new AlertDialogFragment();
            d.setMessage(StringIds.share_error_message);
            d.setPositiveText(StringIds.ok_button);
            d.show(activity.getSupportFragmentManager(), "error");
        }
    }
}
